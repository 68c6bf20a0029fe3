// Backend replacement (stand-in for the app's HTTP server): endpoints for shop profile and address.
package backend;

class ShopApi implements Backend.Area {
    public void register(Backend b) {
    }
}
