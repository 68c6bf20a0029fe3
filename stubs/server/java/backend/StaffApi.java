// Backend replacement (stand-in for the app's HTTP server): endpoints for craftsmen, staff roster, managers, photos and works.
package backend;

class StaffApi implements Backend.Area {
    public void register(Backend b) {
    }
}
