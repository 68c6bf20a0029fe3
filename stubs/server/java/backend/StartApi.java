// Backend replacement (stand-in for the app's HTTP server): endpoints for registration, roles, activation codes and applying to shops.
package backend;

class StartApi implements Backend.Area {
    public void register(Backend b) {
    }
}
