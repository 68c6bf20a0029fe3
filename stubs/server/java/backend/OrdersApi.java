// Backend replacement (stand-in for the app's HTTP server): endpoints for hair and goods orders, scan-to-verify, printing.
package backend;

class OrdersApi implements Backend.Area {
    public void register(Backend b) {
    }
}
