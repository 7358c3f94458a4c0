package com.android.print.sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.print.sdk.IPrinterPort;
import com.android.print.sdk.PrinterInstance;
import com.android.print.sdk.util.Utils;
import com.jinoux.android.jobluetooth.BluetoothLeService;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.UUID;

/**
 * Printer port that talks to a printer over Bluetooth LE through a
 * shared BluetoothLeService.
 */
public class BlePort implements IPrinterPort {
    // Debugging
    private static final String TAG = "BlePort";

  
    private final UUID PRINTER_UUID = UUID							// UUID for the printer's
            .fromString("00001101-0000-1000-8000-00805f9b34fb");	// SPP service
    private BluetoothDevice mDevice;
    private BluetoothAdapter mAdapter;
    private Handler mHandler;
    private int mState;
    private PrinterInstance mPrinter;
    private Context mContext;
    
    private static String mDeviceName;
    private static String mDeviceAddress;
    private static int readLen;
    /**
     * Static, so every BlePort shares it. The single-argument constructor sets it, and open(),
     * close() and write() call it, so that constructor must run before them.
     */
    public static BluetoothLeService bleService;



    /**
     * Constructor. Creates a new BlePort to facilitate communication.
     * @param device  A handle to the device to communicate with
     * @param handler A Handler for sending messages back to the UI Activity.
     */
    public BlePort(Context context, BluetoothDevice device, Handler handler) {
        mHandler = handler;
        mDevice = device;
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mState = 103;
        mContext = context;
    }

    public BlePort(BluetoothLeService bluetoothService) {
        bleService = bluetoothService;
    }

    /**
     * Constructor. Creates a new BlePort to facilitate communication.
     * @param mac  A String specifies a remote Bluetooth address
     * @param handler A Handler for sending messages back to the UI Activity.
     */
    public BlePort(Context context, String mac, Handler handler) {
        mHandler = handler;
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mDevice = mAdapter.getRemoteDevice(mac);
        mState = 103;
        mContext = context;
    }

    @Override
    public void open() {
        Utils.Log(TAG, "connect to: " + (mDevice == null ? mDeviceAddress : mDevice.getName()));
        // Any state other than 103 is closed first, so each connect starts from 103.
        if (mState != 103) {
            this.close();
        }
        startConnect();
    }
    
    private void startConnect(){
    	// This connects to the static mDeviceAddress, not to mDevice. With no address stored,
    	// nothing is attempted and the state is left as it was.
    	if ( mDeviceAddress!= null ) {
    		Log.i(TAG,"开始连接");

           Boolean isSuccess= bleService.connect(mDeviceAddress,10);
            if(isSuccess){
                Log.i(TAG,"connected success!!!");
            }else{
                Log.i(TAG,"connected false!!!");
            }
            // The state is set to 102 before close(), and close() leaves 102 in place. A failed
            // connect therefore ends on 102, not 103.
            if (!isSuccess) {
                setState(102);
                close();
            }

        }else{
        	Log.i(TAG,"mDeviceAddress为空");

        }
    }

    @Override
    public void close() {
        Utils.Log(TAG, "close()");
        mDevice =null;
        bleService.disconnect(2);
        if (mState != 102){
            setState(103);
        }
    }

    @Override
    public int write(byte[] buffer) {
        bleService.wirte(buffer);

        // This returns 0 whatever the buffer length, so the value is not a byte count.
        return 0;
    }

    /**
     * Set the current state of the Bluetooth connection
     * @param state An integer defining the current connection state
     */
    private synchronized void setState(int state) {
        Utils.Log(TAG, "setState() " + mState + " -> " + state);
        // The handler only hears about changes, and the message's what field is the new state
        // value.
        if (mState != state) {
            mState = state;

            if (mHandler != null){
                mHandler.obtainMessage(mState).sendToTarget();
            }

        }
        
    }

    /**
     * Return the current connection state. */
    @Override
    public int getState() {
        return mState;
    }

    /**
     * The "mac" property from the saved connection info also becomes the static mDeviceAddress
     * that startConnect() uses. A null or empty value returns null without connecting.
     */
    public PrinterInstance btAutoConn(Context context, BluetoothAdapter mBluetoothAdapter, Handler handler) {
    	mHandler = handler;
    	mContext =context;Properties pro= Utils.getBtConnInfo(context);
    	mDeviceAddress= pro.getProperty("mac");
    	
    	if(mDeviceAddress != null  && !mDeviceAddress.equals("")){
    		mDevice =mBluetoothAdapter.getRemoteDevice(mDeviceAddress);
    		Log.v("mac", mDeviceAddress);
			mDeviceName = mDevice.getName();
			/**建立连接**/
			mPrinter = new PrinterInstance(context, mDevice, mHandler);
		    mPrinter.openConnection();//建立连接
			Log.v("btport", "open-success!");
			return mPrinter;
    	}else{
        	return null;
        }
	}
    
    /**
     * Unlike btAutoConn, this leaves mDeviceAddress and mDeviceName unchanged.
     */
    public PrinterInstance btConnnect(Context context,String mac, BluetoothAdapter mBluetoothAdapter, Handler handler) {
    	mHandler = handler;
    	mContext =context;
    	mDevice =mBluetoothAdapter.getRemoteDevice(mac);
    	/**建立连接**/
		mPrinter = new PrinterInstance(context, mDevice, mHandler);
	    mPrinter.openConnection();//建立连接
		Log.v("btport", "open-success!");
		return mPrinter;
	}
    
    public static String getmDeviceName() {
		return mDeviceName;
	}

	public static void setmDeviceName(String mDeviceName) {
		BlePort.mDeviceName = mDeviceName;
	}

	public static String getmDeviceAddress() {
		return mDeviceAddress;
	}

	public static void setmDeviceAddress(String mDeviceAddress) {
		BlePort.mDeviceAddress = mDeviceAddress;
	}


	/**
	 * Reads the bytes that the host activity keeps in its static "recv" field.
	 */
	@Override
	public byte[] read() {
		byte[] recvm = null;
		Class clazz = null;
		// This returns null when the class or the "recv" field cannot be found or read. The field
		// is read as static, since get() is passed null.
		try {
			clazz = Class.forName(
					"com.sprinter.demo.MainActivity");
			try {
				Field field = clazz.getField("recv");
				try {
					recvm = (byte[]) field.get(null);
					Log.i(TAG,"recvm:"+recvm);
					for (int i=0;recvm != null && i<recvm.length;i++) {
						Log.i(TAG,"ble:"+recvm[i]);
					}

				} catch (IllegalAccessException e) { 
					Log.i("PrinterInstance","IllegalAccessException");
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
        			Log.i("PrinterInstance","IllegalArgumentException");
					e.printStackTrace();
				}
			} catch (NoSuchFieldException e) {
    			Log.i("PrinterInstance","NoSuchFieldException");
				e.printStackTrace();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return recvm;
	}
}
