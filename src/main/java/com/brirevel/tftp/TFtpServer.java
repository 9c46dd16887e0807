package com.brirevel.tftp;

import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;

/**
 * A read-only TFTP server (RFC 1350, octet transfer) that hands one firmware file from rootDir to
 * the plug that asks for it. It listens on port(), the port CTDO.update_init tells the plug,
 * answers only the host that sent the request, serves one file and then closes. Starting a new
 * server closes one still waiting.
 */
public class TFtpServer {

	/** the port passed to CTDO.update_init with the file name, unless PORT_PROPERTY is set */
	public static final int DEFAULT_PORT = 9958;
	/** system property with the port to listen on and to tell the plug */
	public static final String PORT_PROPERTY = "plug.tftp.port";
	/** sent to the handler when the file was served completely; obj is the file name */
	public static final int MSG_TFTP_DONE = 0x7f01;
	/** sent to the handler when no file could be served; obj is the reason */
	public static final int MSG_TFTP_FAIL = 0x7f02;

	private static final String TAG = "TFtpServer";
	/**
	 * Opcodes as defined by TFTP; each is sent as two big-endian bytes.
	 */
	private static final int OP_RRQ = 1, OP_DATA = 3, OP_ACK = 4, OP_ERROR = 5;
	private static final int BLOCK_SIZE = 512;
	private static final int REQUEST_TIMEOUT = 60000;
	private static final int ACK_TIMEOUT = 3000;
	private static final int RETRIES = 5;

	/**
	 * Guarded by TFtpServer.class; it holds the server that is waiting or sending, if any.
	 */
	private static TFtpServer current;

	private final File rootDir;
	private final Handler handler;
	private DatagramSocket socket;
	private boolean closed = false;

	public static int port() {
		// Falls back to DEFAULT_PORT when the property is missing or not a number.
		return Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
	}

	public TFtpServer(String rootDir, Handler handler) {
		this.rootDir = new File(rootDir);
		this.handler = handler;
	}

	public void start() {
		synchronized (TFtpServer.class) {
			if (current != null) {
				// Closing the old socket ends its blocked receive, so its serve thread exits and
				// frees the port.
				current.close();
			}
			current = this;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				serve();
			}
		}, TAG).start();
	}

	private synchronized void close() {
		closed = true;
		if (socket != null) {
			socket.close();
		}
	}

	private void serve() {
		try {
			// The closed check and the socket creation share one lock, so a close before this
			// point stops the port from being opened at all.
			synchronized (this) {
				if (closed) {
					return;
				}
				socket = new DatagramSocket(new InetSocketAddress(port()));
			}
			socket.setSoTimeout(REQUEST_TIMEOUT);
			// 516 bytes: a 512-byte block plus the 4-byte header. Longer requests are truncated.
			byte[] buf = new byte[BLOCK_SIZE + 4];
			while (true) {
				DatagramPacket request = new DatagramPacket(buf, buf.length);
				socket.receive(request);
				String name = readRequest(request);
				if (name == null) {
					// TFTP error code 4 is illegal operation; the server keeps waiting for a valid
					// request.
					sendError(socket, request.getSocketAddress(), 4, "only read requests");
					continue;
				}
				File file = new File(rootDir, name);
				// These checks keep the served file directly inside rootDir.
				if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..")
						|| !file.isFile()) {
					sendError(socket, request.getSocketAddress(), 1, "file not found");
					continue;
				}
				if (transfer(file, request.getSocketAddress())) {
					notifyHandler(MSG_TFTP_DONE, name);
				} else {
					notifyHandler(MSG_TFTP_FAIL, "transfer of " + name + " failed");
				}
				// The server serves one file, whether or not the transfer succeeds; the finally
				// block then closes it.
				return;
			}
		} catch (SocketTimeoutException e) {
			// No request arrived within REQUEST_TIMEOUT (60 s).
			notifyHandler(MSG_TFTP_FAIL, "no request");
		} catch (IOException e) {
			Log.e(TAG, "TFTP server stopped", e);
			notifyHandler(MSG_TFTP_FAIL, e.toString());
		} finally {
			close();
			synchronized (TFtpServer.class) {
				// Cleared only if no newer server has already replaced this one.
				if (current == this) {
					current = null;
				}
			}
		}
	}

	/**
	 * The requested file name (leading slashes dropped) of a read request, or null for any other
	 * packet.
	 */
	private static String readRequest(DatagramPacket p) {
		byte[] d = p.getData();
		int len = p.getLength();
		// The shortest valid request is 4 bytes: the opcode, a name byte and its terminator.
		if (len < 4 || d[0] != 0 || d[1] != OP_RRQ) {
			return null;
		}
		int end = 2;
		// The name ends at the first zero byte or at the end of the packet; the mode field is not
		// read.
		while (end < len && d[end] != 0) {
			end++;
		}
		String name = new String(d, 2, end - 2, Charset.forName("US-ASCII"));
		while (name.startsWith("/")) {
			name = name.substring(1);
		}
		return name;
	}

	/**
	 * Sends the file in 512-byte blocks from a new port (the transfer id), waiting for each ACK.
	 */
	private boolean transfer(File file, SocketAddress client) throws IOException {
		// A fresh ephemeral port serves as the transfer id. Connecting it to the client means
		// packets from other addresses are not received.
		DatagramSocket tid = new DatagramSocket();
		InputStream in = new FileInputStream(file);
		try {
			tid.connect(client);
			tid.setSoTimeout(ACK_TIMEOUT);
			byte[] data = new byte[BLOCK_SIZE + 4];
			byte[] ack = new byte[BLOCK_SIZE + 4];
			int block = 1;
			while (true) {
				int n = readBlock(in, data, 4);
				data[0] = 0;
				data[1] = OP_DATA;
				data[2] = (byte) (block >> 8);
				data[3] = (byte) block;
				if (!sendAndWaitAck(tid, new DatagramPacket(data, n + 4), ack, block)) {
					return false;
				}
				// A block shorter than 512 bytes ends the transfer, even an empty one. For
				// example, a 1024-byte file is sent as two full blocks and then an empty block 3.
				if (n < BLOCK_SIZE) {
					return true;
				}
				// The block number wraps to 0 after 65535.
				block = (block + 1) & 0xFFFF;
			}
		} finally {
			in.close();
			tid.close();
		}
	}

	private static int readBlock(InputStream in, byte[] buf, int off) throws IOException {
		int n = 0;
		while (n < BLOCK_SIZE) {
			int r = in.read(buf, off + n, BLOCK_SIZE - n);
			if (r < 0) {
				break;
			}
			n += r;
		}
		return n;
	}

	private static boolean sendAndWaitAck(DatagramSocket tid, DatagramPacket data, byte[] ack, int block)
			throws IOException {
		for (int i = 0; i < RETRIES; i++) {
			tid.send(data);
			// The deadline is per attempt, so stray packets such as duplicate ACKs cannot keep one
			// attempt waiting beyond ACK_TIMEOUT.
			long deadline = System.currentTimeMillis() + ACK_TIMEOUT;
			try {
				while (System.currentTimeMillis() < deadline) {
					DatagramPacket p = new DatagramPacket(ack, ack.length);
					tid.receive(p);
					// An ERROR from the client ends the transfer without retrying.
					if (p.getLength() >= 4 && ack[1] == OP_ERROR) {
						return false;
					}
					if (p.getLength() >= 4 && ack[1] == OP_ACK
							&& ((ack[2] & 0xFF) << 8 | (ack[3] & 0xFF)) == block) {
						return true;
					}
				}
			} catch (SocketTimeoutException e) {
				// resend the block
			}
		}
		// Gives up after RETRIES sends without the matching ACK, about 5 × 3 s = 15 s.
		return false;
	}

	private static void sendError(DatagramSocket s, SocketAddress to, int code, String msg) throws IOException {
		byte[] text = msg.getBytes(Charset.forName("US-ASCII"));
		// The packet is opcode (2 bytes), code (2 bytes), text and a zero terminator. The bytes
		// left unset in the new array supply the zeros, and codes must fit in one byte.
		byte[] p = new byte[text.length + 5];
		p[1] = OP_ERROR;
		p[3] = (byte) code;
		System.arraycopy(text, 0, p, 4, text.length);
		s.send(new DatagramPacket(p, p.length, to));
	}

	private void notifyHandler(int what, String obj) {
		if (handler != null) {
			// Without a handler the result is not reported.
			handler.obtainMessage(what, obj).sendToTarget();
		}
	}
}
