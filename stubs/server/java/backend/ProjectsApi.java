// Backend replacement (stand-in for the app's HTTP server): endpoints for service projects, set meals, member cards, older service items.
package backend;

class ProjectsApi implements Backend.Area {
    public void register(Backend b) {
    }
}
