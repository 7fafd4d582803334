package net.ralrivia.cj.tools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import net.ralrivia.cj.activity.MainActivity;

public class SocketUDP {
	static String _message = "1";
	static int _port;
	static Context _context;
	private static InetAddress ia = null;
	private static DatagramSocket ds = null;
	static String imei = "";
	private static int _maxConnect = 3;
	private static int _nowConnect = 0;
	private static boolean isThreadStart = true;
	private static int _time = 1200000;
	TelephonyManager tm;

	/**
	 * UDP通信:构造函数，发送数据包后开启监听线程，超时没消息就重发
	 * 
	 * @param address
	 * @param port
	 * @param context
	 */
	public SocketUDP(String address, int port, Context context) {

		_context = context;
		_nowConnect = 0;
		_port = port;

		Log.i("MainActivity","启动了");
		SharedPreferences sharedPreferences = _context
				.getSharedPreferences(MainActivity.save_imei, 0); // 私有数据
		imei = sharedPreferences.getString("imei", null);
		_message = imei + "," + 1;

		String item = context.getSharedPreferences(
				MainActivity.push_set, context.MODE_PRIVATE).getString("item",
				null);
		Log.i("MainActivity","item========="+item+"       "+MainActivity.pushSetIsOn);
			if (item == null || item.equals("yes") || MainActivity.pushSetIsOn) {
				try {
					ds = new DatagramSocket(port);
				} catch (SocketException e1) {
					Log.i("MainActivity",e1.getMessage());
					e1.printStackTrace();
				}

				Thread ListeniThread = new Thread(new ConnectToServerThread(
						address, port));
				ListeniThread.start();

				Log.i("MainActivity","push状态改为了 接收");
			}
	}
	
	public static void ConnectStop(){
		_message = imei + "," + 3;
		isThreadStart = false;
		if (ds != null) {
			SendSocketClass(SocketUDPService.address,
					SocketUDPService.UDP_PORT, null);
			Log.i("MainActivity","关闭了");
			ds.close();
		}
	}
	
	public static void pushSetOff(){
		isThreadStart = false;
		if (ds != null) {
			ds.disconnect();
			ds.close();
		}
	}

	public static void setMessage(String message) {
		_message = imei + "," + message;
	}

	/**
	 * UDP通信:构造函数，发送数据包后开启监听线程，超时没消息就重发
	 * 
	 * @param address
	 * @param port
	 * @param maxConnect
	 *            最大连接次数
	 * @param Time
	 *            接收消息的超时时间(毫秒)
	 * @param context
	 */
	public SocketUDP(String address, int port, int maxConnect, int Time,
			Context context) {
		_maxConnect = maxConnect;
		_time = Time;
		_context = context;
		_nowConnect = 0;
		_port = port;
		SharedPreferences sharedPreferences = _context
				.getSharedPreferences(MainActivity.save_imei, 0); // 私有数据
		imei = sharedPreferences.getString("imei", null);
		_message = imei + "," + 1;
		String item = context.getSharedPreferences(
				MainActivity.push_set, context.MODE_PRIVATE).getString("item",
				null);
		if (item == null || item.equals("yes")) {
			
			try {
				ds = new DatagramSocket(port);
			} catch (SocketException e1) {
				e1.printStackTrace();
			}

			Thread ListeniThread = new Thread(new ConnectToServerThread(
					address, port));
			ListeniThread.start();
		}
		

	}

	public static void setTime(int Time) {
		_time = Time;
	}

	public static void setMaxConnect(int maxConnect) {
		_maxConnect = maxConnect;
	}

	/**
	 * UDP
	 * 
	 * @param address
	 *            地址
	 * @param port
	 *            连接端口
	 * @param me
	 *            发送数据，为空时发送当前消息
	 */
	public static void SendSocketClass(String address, int port, String me) {

		try {

			if (_nowConnect < _maxConnect + 1) {
				ia = InetAddress.getByName(address);
				Log.i("MainActivity", "当前连接次数"+_nowConnect);
				byte[] mes = "".getBytes("utf-8");
				if (me == null) {
					Log.i("MainActivity", "me is null   "+_message);
					mes = _message.getBytes("utf-8");
				} else {
					String message = imei + "," + me + "";
					Log.i("MainActivity", " me != null"+me);
					mes = message.getBytes("utf-8");
				}

				DatagramPacket responsePacket = new DatagramPacket(mes,
						mes.length, ia, port); // 以指定长度创建一个
												// datagram
												// 包，并将它发送给指定端口号指定主机上的服务。
				ds.send(responsePacket);

			} else {
				isThreadStart = false;
				Log.i("MainActivity", "关闭了监听");
			}
		} catch (Exception e) {
			Log.i("MainActivity", "建立连接"+e.getMessage());
		}
	}

	/**
	 * Socket 通信:监听后台消息进程
	 */
	public class ConnectToServerThread extends Thread {
		private int _port;
		private String _address;

		public ConnectToServerThread(String address, int port) {
			_port = port;
			_address = address;
			isThreadStart = true;
		}

		public void run() {
			SendSocketClass(_address, _port, null);
			while(isThreadStart){
				Log.i("MainActivity", "线程");
				try {
					ds.setSoTimeout(_time);
					byte[] data = new byte[1024];
					DatagramPacket dp = new DatagramPacket(data, data.length);
					Log.i("MainActivity", "收消息");
					ds.receive(dp);
					Log.i("MainActivity", "得到了");
					String result = new String(dp.getData(), dp.getOffset(),
							dp.getLength());
					if (result.equals("")) {
						ds.close();
						SendSocketClass(_address, _port, null);
					} else {
						Log.i("MainActivity", "result   "+result);
						
					}
					_nowConnect = 0;
					Intent mIntent = new Intent();
					mIntent.setAction(SocketUDPService.action);

					mIntent.putExtra("temp", result);

					_context.sendBroadcast(mIntent);

				} catch (Exception e) {
					Log.i("MainActivity", "接收消息"+e.getMessage());
					
					if (ds != null) {
						ds.disconnect();
						ds.close();
					}
					if (e.getMessage().equals("Connection timed out")) {
						Log.i("MainActivity", "====================="+e.getMessage());
						_nowConnect++;
						_message = imei + "," + 2;
						SendSocketClass(_address, _port, null);
					} else {
						_message = imei + "," + 3;
						SendSocketClass(_address, _port, null);
						isThreadStart = false;
					}

				}
			}
			
		}
	}

}
