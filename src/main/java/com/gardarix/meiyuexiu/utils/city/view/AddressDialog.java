package com.gardarix.meiyuexiu.utils.city.view;

/**
 * Holds the listener shared by the address pickers.
 */
public class AddressDialog {

    public interface OnAddressChangedListener {
        /**
         * @param address the three parts joined, e.g. "广东省广州市天河区"
         */
        void onConfirmed(String province, String city, String area, String address);

        void onCanceled();
    }
}
