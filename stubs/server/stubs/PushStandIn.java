/*
 * Stand-in for the UDP push server the app's SocketUDP talks to; runs on the second host made by
 * stubs/netns.sh. "imei,1" registers the sender, "imei,2" re-pings (refreshes its address),
 * "imei,3" unregisters; each datagram received is appended to <queue dir>/../udp-registrations.txt.
 * Files under <queue dir>/<imei>/ are sent, in name order, to that imei while it is registered
 * (UTF-8 text, as is: the app shows "title，body" split at the full-width comma) and then deleted.
 * Not part of the app.
 */
package stubs;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PushStandIn {

	public static void main(String[] args) throws Exception {
		DatagramSocket ds = new DatagramSocket(Integer.parseInt(args[0]));
		File queue = new File(args[1]).getAbsoluteFile();
		File log = new File(queue.getParentFile(), "udp-registrations.txt");
		Map<String, SocketAddress> devices = new HashMap<String, SocketAddress>();
		System.out.println("push stand-in on udp " + ds.getLocalPort() + ", queue " + queue);
		ds.setSoTimeout(500);
		long next = 0;
		while (true) {
			try {
				DatagramPacket dp = new DatagramPacket(new byte[1024], 1024);
				ds.receive(dp);
				String text = new String(dp.getData(), 0, dp.getLength(), StandardCharsets.UTF_8).trim();
				String[] f = text.split(",");
				if (f.length == 2 && f[1].equals("3")) {
					devices.remove(f[0]);
				} else if (f.length == 2 && (f[1].equals("1") || f[1].equals("2"))) {
					devices.put(f[0], dp.getSocketAddress());
				}
				queue.mkdirs();
				try (Writer w = new FileWriter(log, StandardCharsets.UTF_8, true)) {
					w.write(text + "\n");
				}
				System.out.println(dp.getSocketAddress() + " " + text);
			} catch (SocketTimeoutException e) {
				// 没有消息: 到时间就查队列
			}
			if (System.currentTimeMillis() < next) {
				continue;
			}
			next = System.currentTimeMillis() + 500;
			for (Map.Entry<String, SocketAddress> d : devices.entrySet()) {
				File[] files = new File(queue, d.getKey()).listFiles();
				if (files == null) {
					continue;
				}
				Arrays.sort(files);
				for (File file : files) {
					byte[] mes = Files.readAllBytes(file.toPath());
					ds.send(new DatagramPacket(mes, mes.length, d.getValue()));
					file.delete();
					System.out.println("sent " + file.getName() + " to " + d.getKey() + " " + d.getValue());
				}
			}
		}
	}
}
