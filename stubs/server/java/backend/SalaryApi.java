// Backend replacement (stand-in for the app's HTTP server): endpoints for salary templates, salary binding, commission tiers, card commission, team income.
package backend;

class SalaryApi implements Backend.Area {
    public void register(Backend b) {
    }
}
