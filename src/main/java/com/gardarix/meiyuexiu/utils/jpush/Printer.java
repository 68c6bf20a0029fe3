/*
 * Prints queued orders as receipts on a Bluetooth printer named PRINTER_NAME, using one shared
 * instance, one static BluetoothService and one static address. printNext takes the head of
 * willPrintOrderNumber, and printMsg connects, sends an init sequence and fetches the order
 * through Api. A Print_Ex overload then writes the receipt as GBK text mixed with command arrays.
 * Each order that is printed, or whose fetch or receipt fails, is removed from the queue and
 * printNext is called again, so the queue drains one order at a time through these callbacks. When
 * no connection comes up, a discovery scan starts, and the broadcast receiver restarts printing
 * once it sees an unpaired device with the printer name.
 */
package com.gardarix.meiyuexiu.utils.jpush;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.example.bluetoothprinter.BluetoothService;
import com.example.bluetoothprinter.Command;
import com.example.bluetoothprinter.PrinterCommand;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.bean.LeaderCutOrderSkuDto;
import com.gardarix.meiyuexiu.bean.OrderVerifyBean;
import com.gardarix.meiyuexiu.bean.OrderVerifyHairdBean;
import com.gardarix.meiyuexiu.bean.OrderVerifyHairdBeanResut;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.utils.DecimaStringFormat;
import com.gardarix.meiyuexiu.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import rx.Subscriber;

public class Printer {
    public static final String ORDER_KEY = "OrderNumber";
    public static final String PRINT_KEY = "Type";
    /**
     * Exact device name matched with equals, both among paired devices in getPrintAddress and
     * among devices found by discovery in mReceiver.
     */
    public static final String PRINTER_NAME = "BlueTooth Printer";
    private static Printer instance;
    private Context context;
    /**
     * Static, so one connection service is shared. It is created once in connectBlueToothPrinter
     * with the context and handler of the instance that first connects.
     */
    private static BluetoothService mService = null;
    /**
     * Cached printer MAC address. Once non-empty it is reused by every later connect and is only
     * looked up again from paired devices while empty. mReceiver overwrites it when discovery
     * finds the printer.
     */
    public static String address;
    /**
     * Hands each message from BluetoothService straight to the default dispatch, so no service
     * message is acted on here; connection state is read by polling getState instead.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }
    };

    /**
     * Queue of order numbers waiting to print. The head is printed next, and an entry is removed
     * after its receipt has been sent, or when its order or receipt could not be had.
     */
    public static List<String> willPrintOrderNumber = new ArrayList<>();


    /**
     * Lazily creates the single instance. The context passed on the first call is kept for every
     * later caller, and later contexts are ignored.
     */
    public static Printer getInstance(Context context) {
        if (instance == null) {
            instance = new Printer(context);
        }
        return instance;
    }

    private Printer(Context context) {
        this.context = context;
    }

    private static BluetoothAdapter adapter;
    /**
     * Registered by doDiscovery for both discovery events. It unregisters itself either when it
     * finds the printer or when the scan ends, so each doDiscovery call starts from an
     * unregistered receiver.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When discovery finds a device
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // If it's already paired, skip it, paired devices are checked in getPrintAddress
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    String name = device.getName();
                    // Only the first unpaired device with the printer name is taken, and its
                    // address replaces any cached one before printing resumes.
                    if (PRINTER_NAME.equals(name)) {// 找到指定的打印机
                        address = device.getAddress();
                        // Resumes the queue now that an address is known; printNext connects to it
                        // and prints the head order.
                        printNext();// 自动打印
                        if (adapter.isDiscovering()) {
                            adapter.cancelDiscovery();
                        }
                        context.unregisterReceiver(this);// 找到后取消广播接收，不用继续查找了
                    }
                }
                // When discovery is finished, stop listening
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                    .equals(action)) {
                if (adapter.isDiscovering()) {
                    adapter.cancelDiscovery();
                }
                // A scan that ends without a match still unregisters and leaves queued orders in
                // place; nothing here restarts printing.
                context.unregisterReceiver(this);
            }
        }
    };


    /**
     * Returns the address of the first paired device named PRINTER_NAME, in whatever order the
     * adapter's set yields, or null when none matches or nothing is paired. A match also cancels
     * any running discovery, since a scan is then not needed.
     */
    private String getPrintAddress() {
        Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
        // If there are paired devices
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                String name = device.getName();
                if (PRINTER_NAME.equals(name)) {// 找到指定的已配对过的打印机
                    adapter.cancelDiscovery();
                    return device.getAddress();
                }
            }
        }
        return null;
    }

    /**
     * Starts a fresh Bluetooth scan whose results arrive in mReceiver. Any exception is printed
     * and swallowed, so the caller's print attempt simply ends.
     */
    private void doDiscovery() {
        try {
            // Register for broadcasts when a device is discovered
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            context.registerReceiver(mReceiver, filter);

            // Register for broadcasts when discovery has finished
            filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            context.registerReceiver(mReceiver, filter);

            // If we're already discovering, stop it
            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }

            // Request discover from BluetoothAdapter
            adapter.startDiscovery();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Brings the static service to a connected state and reports whether it got there. It fetches
     * the default adapter once, gives up with a toast if Bluetooth is off, creates and starts the
     * service, resolves the address, requests a connection, then polls for the result. A false
     * return also starts discovery, whose receiver calls printNext once the printer is found.
     */
    private boolean connectBlueToothPrinter() {
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();// 获取本地蓝牙适配器，即蓝牙设备
        }

        if (!adapter.isEnabled()) {
            ToastUtils.l("手机蓝牙未打开");
            return false;
        }

        // Initialize the BluetoothService to perform bluetooth connections
        if (mService == null) {
            mService = new BluetoothService(context, handler);// 初始化对象
        }

        if (mService.getState() == BluetoothService.STATE_NONE) {
            // Start the Bluetooth services
            mService.start();
        }

        // Only an empty address is resolved from paired devices. A null result leaves it empty,
        // and checkBluetoothAddress then fails, so the connect step below is skipped.
        if (TextUtils.isEmpty(address)) {
            address = getPrintAddress();
        }

        // A connection is requested only for a well-formed address and only when not already
        // connected, so repeated calls during a print run reuse the open link.
        if (BluetoothAdapter.checkBluetoothAddress(address)
                && mService.getState() != BluetoothService.STATE_CONNECTED) {
            // 得到蓝牙设备句柄
            BluetoothDevice device = adapter.getRemoteDevice(address);

            // 试着连接到设备
            try {
                mService.connect(device);
            } catch (Exception e) {
                ToastUtils.l("连接蓝牙打印机异常");
                e.printStackTrace();
            }
        }
        // connect may complete later on the service side, so the state is polled every 100 ms, 48
        // times at most. The sleep blocks the calling thread, and an interrupt just moves on to
        // the next check.
        boolean isConnectSuccees = mService.getState() == BluetoothService.STATE_CONNECTED;
        // wait up to 4.8 seconds for the connection
        for (int i = 0; i < 48; i++) {
            isConnectSuccees = mService.getState() == BluetoothService.STATE_CONNECTED;
            if (isConnectSuccees) {
                break;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
        // A failed connect is followed by a scan; printMsg still leaves the current order at the
        // head of the queue.
        if (!isConnectSuccees) {
            // no connect success
            doDiscovery();
        }
        return isConnectSuccees;
    }

    /**
     * 发送数据
     */
    private void SendDataByte(byte[] data) {
        // Bytes are dropped without notice unless the service exists and is connected.
        if (mService == null) {
            return;
        }
        if (mService.getState() != BluetoothService.STATE_CONNECTED) {
            return;
        }
        mService.write(data);
    }


    /**
     * Encodes text as GBK and writes it straight to the service without the state checks of
     * SendDataByte, so it relies on the caller having connected already, as printMsg does before
     * any Print_Ex call. An empty string sends nothing.
     */
    private void SendDataString(String data) {
        if (data.length() > 0) {
            try {
                mService.write(data.getBytes("GBK"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prints one queued order: connects, sends the printer initialisation and a line feed, then
     * fetches the order asynchronously. If the connection fails, the order stays at the head of
     * the queue and is retried on the next printNext call.
     */
    private void printMsg(String orderNumber) {
        if (!connectBlueToothPrinter()) {
            ToastUtils.l("未连接蓝牙打印机");
            return;
        }
        // The init sequence goes out once per order, before the fetch, so it reaches the printer
        // ahead of any receipt bytes.
        SendDataByte(Command.ESC_Init);
        SendDataByte(Command.LF);

        // The fetch result arrives in this subscriber. On success Print_Ex prints and advances the
        // queue; on an error result the order is dropped and printNext continues. A null result
        // ends the chain without removing the order.
        Api.getShopServiceIml().getCutOrderByNum(orderNumber, new Subscriber<OrderVerifyHairdBeanResut>(null, false){
            @Override
            public void onNext(OrderVerifyHairdBeanResut result) {
                if(result == null) return;
                if(result.isSuccess()){
                    Print_Ex(result.getResult());
                }else {
                    // A failed fetch drops the order from the queue, so later orders still print.
                    ToastUtils.l(result.error.getMessage());
                    willPrintOrderNumber.remove(orderNumber);
                    printNext();
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Network or parsing errors drop the order too, so one bad fetch does not stall
                // the queue.
                willPrintOrderNumber.remove(orderNumber);
                printNext();
            }
        });
    }

    /**
     * Builds a dining receipt and sends it twice in a row. Each copy has a heading with diner
     * count and shop name, then table, order number and masked phone, one line per item, totals,
     * service phone and optional remarks. A closing line and the print timestamp follow, then
     * PrinterCommand.POS_Set_PrtAndFeedPaper(48) and Command.GS_V_m_n.
     */
    @SuppressLint("SimpleDateFormat")
    private void Print_Ex(OrderVerifyBean.Result result) {
        if(result == null) return;
        String langage = "GBK";
        if ("cn".compareTo("cn") != 0) {
            return;
        }
        try {
            SimpleDateFormat format =new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");
            String time=format.format(new Date(System.currentTimeMillis()));
            // Time of printing, not of the order, plus six blank lines, sent at the end of each
            // copy.
            StringBuilder print = new StringBuilder(time).append("\n\n\n\n\n\n");
            // the receipt is printed twice
            for (int j = 0; j < 2; j++) {
                // Command.ESC_Align and Command.GS_ExclamationMark are shared static arrays edited
                // in place at index 2 before each send. Each styled block is followed by writing
                // 0x00 and 0 back, so body text and any other user of these arrays see the reset
                // values.
                Command.ESC_Align[2] = 0x01;
                SendDataByte(Command.ESC_Align);
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = 0x11;
                SendDataByte(Command.GS_ExclamationMark);
                // Heading text: diner count and shop name on separate lines.
                SendDataByte(((result.getDiningNum()+"\n")+result.getShopName()+"\n").getBytes(langage));
                Command.ESC_Align[2] = 0x00;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = 0;
                SendDataByte(Command.GS_ExclamationMark);
                String sb = "桌号: " + result.getTableNum() + "\n"
                        + "单号: " + result.getOrderNumber() + "\n"
                        + "客户电话：" + hiddenPhone(result.getUserName()) + "\n"
                        ;
                SendDataByte(sb.getBytes(langage));
                SendDataByte("品名       数量    单价    金额\n".getBytes(langage));
                List<OrderVerifyBean.LeaderOrderSkus> skus = result.getLeaderOrderSkus();
                for (OrderVerifyBean.LeaderOrderSkus sku : skus) {
                    String tempStr;
                    // Unit price is base plus extra price, and the amount is that times the count;
                    // base 20, extra 5 and count 2 give unit 25 and amount 50.
                    double singlePrice = sku.getBasePrice()+sku.getExtraPrice();
                    if(!TextUtils.isEmpty(sku.getLeaderShopSkuName())){
                        // Option names are joined with + and bracketed after the item name, so
                        // Large,Spicy becomes (Large+Spicy); an empty name adds nothing.
                        tempStr = sku.getLeaderShopSkuName().replaceAll(",","+");
                        tempStr = "(" + tempStr + ")";
                    }else {
                        tempStr = "";
                    }
                    StringBuilder sb2 = new StringBuilder(sku.getCommodityName())
                            .append(tempStr)
                            .append("  X").append(sku.getCommodityCount()).append("  ")
                            .append(DecimaStringFormat.DecimaTFormat(singlePrice)).append("   ")
                            .append(DecimaStringFormat.DecimaTFormat(singlePrice * sku.getCommodityCount())).append("\n");
                    SendDataByte(sb2.toString().getBytes(langage));
                }
                // The discount line shows calculated price plus coupon price, so 3.5 and 1.5 give
                // 5, while the total and paid lines come straight from the result.
                double totalProductPrice = result.getTotalCaculatePrice() + result.getTotalCouponPrice();
                String totalProductPriceStr = DecimaStringFormat.DecimaTFormat(totalProductPrice);
                StringBuilder totalSb = new StringBuilder("总价：").append(DecimaStringFormat.DecimaTFormat(result.getTotalPrice())).append("\n")
                        .append("共享惠优惠：").append(totalProductPriceStr)
                        .append("\n实付款：").append(DecimaStringFormat.DecimaTFormat(result.getTotalPayPrice())).append("\n");
                SendDataByte(totalSb.toString().getBytes(langage));

                // The customer service line prints the name field of the user info held by
                // MyApplication.
                String serviceTel = MyApplication.userInfoBean.name;
                String remark = TextUtils.isEmpty(result.getRemarks()) ? "" : "\n备注：" + result.getRemarks();
                String footString = new StringBuilder("客服电话：").append(serviceTel).append(remark).append("\n================================\n").toString();
                SendDataByte(footString.getBytes(langage));

                Command.ESC_Align[2] = 0x01;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = 0x11;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte("谢谢惠顾,欢迎再次光临!\n".getBytes(langage));
                Command.ESC_Align[2] = 0x00;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = 0;
                SendDataByte(Command.GS_ExclamationMark);
                // The timestamp block goes out with alignment byte 0x02 through SendDataString,
                // then the feed and final commands end the copy.
                Command.ESC_Align[2] = 0x02;
                SendDataByte(Command.ESC_Align);
                SendDataString(print.toString());
                SendDataByte(PrinterCommand.POS_Set_PrtAndFeedPaper(48));
                SendDataByte(Command.GS_V_m_n);
            }
            // After both copies, List.remove(Object) drops the first queued entry equal to this
            // order number, and printNext moves to the new head.
            willPrintOrderNumber.remove(result.getOrderNumber());
            printNext();
        } catch (Exception e) {
            e.printStackTrace();
            // A receipt that cannot be built leaves the queue too, so later orders still print.
            willPrintOrderNumber.remove(result.getOrderNumber());
            printNext();
        }

    }

    /**
     * Service-order receipt, sent once. It has a shop-name heading, store id, order number,
     * customer id and masked phone, and one line per service item with its price. Totals carry a
     * fixed 0.00 discount. Shop name, address and service phone follow, then the closing line,
     * timestamp and the same trailing commands as the other overload.
     */
    @SuppressLint("SimpleDateFormat")
    private void Print_Ex(OrderVerifyHairdBean result) {
        if(result == null) return;
        String langage = "GBK";
        if ("cn".compareTo("cn") != 0) {
            return;
        }
        try {
            SimpleDateFormat format =new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");
            String time=format.format(new Date(System.currentTimeMillis()));
            StringBuilder print = new StringBuilder(time).append("\n\n\n\n\n\n");
            Command.ESC_Align[2] = 0x01;
            SendDataByte(Command.ESC_Align);
            SendDataByte(Command.ESC_Align);
            Command.GS_ExclamationMark[2] = 0x11;
            SendDataByte(Command.GS_ExclamationMark);
            SendDataByte(((result.getShopName()+"\n").getBytes(langage)));
            Command.ESC_Align[2] = 0x00;
            SendDataByte(Command.ESC_Align);
            Command.GS_ExclamationMark[2] = 0;
            SendDataByte(Command.GS_ExclamationMark);
            // hiddenPhone needs a phone of at least seven characters. A shorter or null value
            // throws, and the catch below turns that into dropping the order.
            String sb = "门店号: " + result.getLeaderId() + "\n"
                    + "单号: " + result.getOrderNumber() + "\n"
                    + "客户号: " + result.getCustomerUserId() + "\n"
                    + "客户电话：" + hiddenPhone(result.getCustomerUserPhone()) + "\n"
                    ;
            SendDataByte(sb.getBytes(langage));
            SendDataByte("服务项目           金额\n".getBytes(langage));
            List<LeaderCutOrderSkuDto> skus = result.getLeaderCutOrderSkuDtos();
            for (LeaderCutOrderSkuDto sku : skus) {
                // Each service item prints only its name and price. A null item list throws and
                // takes the same exception path.
                StringBuilder sb2 = new StringBuilder(sku.getCutSkuName()).append("          ")
                        .append(DecimaStringFormat.DecimaTFormat(sku.getPrice())).append("\n");
                SendDataByte(sb2.toString().getBytes(langage));
            }
            StringBuilder totalSb = new StringBuilder("总价：").append(DecimaStringFormat.DecimaTFormat(result.getTotalPrice())).append("\n")
                    .append("共享惠优惠：").append("0.00\n")
                    .append("实付款：").append(DecimaStringFormat.DecimaTFormat(result.getTotalPayPrice())).append("\n");
            SendDataByte(totalSb.toString().getBytes(langage));

            String serviceTel = MyApplication.userInfoBean.name;
            String shopName = result.getShopName();
            String addressStr = "地址：" + result.getDetailAddress();
            String footString = new StringBuilder().append("店铺名称：").append(shopName).append("\n")
                    .append(addressStr).append("\n")
                    .append("客服电话：").append(serviceTel).append("\n")
                    .append("================================\n").toString();
            SendDataByte(footString.getBytes(langage));

            Command.ESC_Align[2] = 0x01;
            SendDataByte(Command.ESC_Align);
            Command.GS_ExclamationMark[2] = 0x11;
            SendDataByte(Command.GS_ExclamationMark);
            SendDataByte("谢谢惠顾,欢迎再次光临!\n".getBytes(langage));
            Command.ESC_Align[2] = 0x00;
            SendDataByte(Command.ESC_Align);
            Command.GS_ExclamationMark[2] = 0;
            SendDataByte(Command.GS_ExclamationMark);
            Command.ESC_Align[2] = 0x02;
            SendDataByte(Command.ESC_Align);
            SendDataString(print.toString());
            SendDataByte(PrinterCommand.POS_Set_PrtAndFeedPaper(48));
            SendDataByte(Command.GS_V_m_n);
            // Only this one copy is printed before the queue advances.
            willPrintOrderNumber.remove(result.getOrderNumber());
            printNext();
        } catch (Exception e) {
            e.printStackTrace();
            // A receipt that cannot be built leaves the queue too, so later orders still print.
            willPrintOrderNumber.remove(result.getOrderNumber());
            printNext();
        }

    }

    /**
     * Entry point for printing: connects first, then prints the head of the queue if there is one,
     * and an empty queue still attempts a connection. The lock covers only this call. The work
     * continues in printMsg's callback, which calls printNext again after each order until the
     * queue is empty.
     */
    public synchronized void printNext() {
        // The result is not checked here because printMsg connects again and stops on failure.
        connectBlueToothPrinter();
        if (willPrintOrderNumber.size() > 0) {
            printMsg(willPrintOrderNumber.get(0));
        }
    }

    /**
     * Keeps the first three characters and everything from index 7 on, with four asterisks in
     * between, so 13800001111 becomes 138****1111. Input shorter than seven characters throws.
     */
    private String hiddenPhone(String phone){
        // mask digits 4 to 7
        return phone.substring(0,3) + "****" + phone.substring(7);
    }
}
