// Backend replacement (stand-in for the app's HTTP server): endpoints for drink-shop goods, categories, coupons and promotions.
package backend;

class DrinkApi implements Backend.Area {
    public void register(Backend b) {
    }
}
