// Backend replacement (stand-in for the app's HTTP server): endpoints for withdrawal and payout accounts.
package backend;

class FinanceApi implements Backend.Area {
    public void register(Backend b) {
    }
}
