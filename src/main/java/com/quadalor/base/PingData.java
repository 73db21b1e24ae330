package com.quadalor.base;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A fallback node with its ping result (loss in percent, average round trip in ms), and the ping.
 */
public class PingData {
	private String url_name;
	private String url_port;
	private int loss_chance;
	private float avg_time;

	public PingData(String url_name, String url_port, int loss_chance, float avg_time) {
		this.url_name = url_name;
		this.url_port = url_port;
		this.loss_chance = loss_chance;
		this.avg_time = avg_time;
	}

	public String getUrl_name() {
		return url_name;
	}

	public String getUrl_port() {
		return url_port;
	}

	public int getLoss_chance() {
		return loss_chance;
	}

	public float getAvg_time() {
		return avg_time;
	}

	/**
	 * Sends 3 echo requests and returns ping's summary ("... % packet loss" and
	 * "rtt min/avg/max/mdev = a/b/c/d ms"), or "" when the host gave no reply.
	 */
	public static String ping(String host) {
		int count = 3, received = 0;
		float min = Float.MAX_VALUE, max = 0, sum = 0, sum2 = 0;
		try {
			InetAddress address = InetAddress.getByName(host);
			for (int i = 0; i < count; i++) {
				long start = System.nanoTime();
				if (address.isReachable(1000)) {
					float ms = (System.nanoTime() - start) / 1000000f;
					received++;
					min = Math.min(min, ms);
					max = Math.max(max, ms);
					sum += ms;
					sum2 += ms * ms;
				}
			}
		} catch (IOException e) {
			CustomLog.i("PingData", host + ": " + e);
		}
		if (received == 0) {
			return "";
		}
		float avg = sum / received;
		return String.format(Locale.US, "%d packets transmitted, %d received, %d%% packet loss\n"
				+ "rtt min/avg/max/mdev = %.3f/%.3f/%.3f/%.3f ms\n", count, received, (count - received) * 100 / count,
				min, avg, max, (float) Math.sqrt(Math.max(0, sum2 / received - avg * avg)));
	}

	/** True when the host answers a ping. */
	public static boolean pingHost(String host) {
		return ping(host).length() > 0;
	}

	/**
	 * Connects to each "ip:port" within the timeout and maps the connect time in ms to the address.
	 * With onlyReachable the addresses that don't answer are left out; else they map to the timeout.
	 */
	public static Map<Double, String> privatePingHost(ArrayList<String> addresses, long timeout, boolean onlyReachable) {
		Map<Double, String> rtt = new HashMap<Double, String>();
		for (String address : addresses) {
			int colon = address.lastIndexOf(':');
			long start = System.nanoTime();
			Socket socket = new Socket();
			try {
				socket.connect(new InetSocketAddress(address.substring(0, colon),
						Integer.parseInt(address.substring(colon + 1))), (int) timeout);
				rtt.put((System.nanoTime() - start) / 1000000d, address);
			} catch (Exception e) {
				if (!onlyReachable) {
					rtt.put((double) timeout + rtt.size(), address);
				}
			} finally {
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}
		return rtt;
	}
}
