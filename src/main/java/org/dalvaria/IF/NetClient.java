/*
 * Wraps one SmartFox connection for the game. connect, login and logout block the caller on a
 * CountDownLatch until the matching SmartFox event arrives or TIMEOUT_SECONDS pass. Game commands
 * go out without waiting. The listeners registered in the constructor share answer, loggedIn and
 * received with the calling thread through volatile fields and a concurrent queue. Extension
 * responses are repacked as cmd/params objects and queued, oldest first, until ReceveObj takes
 * them. Calls must come in order: connect, then login, then send or send1.
 */
package org.dalvaria.IF;

import android.util.Log;

import com.smartfoxserver.v2.SmartFox;
import com.smartfoxserver.v2.core.SFSEvent;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.requests.ExtensionRequest;
import com.smartfoxserver.v2.requests.LoginRequest;
import com.smartfoxserver.v2.requests.LogoutRequest;

import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One SmartFox connection of the game, known to NetClientManager by uid. The calls block until the
 * server has answered; the server's answers to game commands wait in a queue until the game takes
 * them with ReceveObj.
 */
public class NetClient {
	private static final String TAG = "Net";
	private static final long TIMEOUT_SECONDS = 5;

	public String uid = UUID.randomUUID().toString();

	private final SmartFox sfs = new SmartFox();
	private final ConcurrentLinkedQueue<ISFSObject> received = new ConcurrentLinkedQueue<>();
	/**
	 * A fresh latch is made before each blocking call. Every answering listener counts down
	 * whichever latch is current, so one event releases the one call waiting at that moment.
	 */
	private volatile CountDownLatch answer = new CountDownLatch(1);
	/**
	 * Written only by the LOGIN, LOGIN_ERROR, LOGOUT and CONNECTION_LOST listeners and by
	 * disconnect. sendCommand sends nothing while it is false.
	 */
	private volatile boolean loggedIn;
	/**
	 * The zone name comes from connect's databaseName and goes into every LoginRequest, so connect
	 * must run before login.
	 */
	private String zone;

	public NetClient() {
		sfs.addEventListener(SFSEvent.LOGIN, e -> {
			loggedIn = true;
			answer.countDown();
		});
		sfs.addEventListener(SFSEvent.LOGIN_ERROR, e -> {
			Log.d(TAG, "login error: " + e.getArguments().get("errorMessage"));
			loggedIn = false;
			answer.countDown();
		});
		sfs.addEventListener(SFSEvent.LOGOUT, e -> {
			loggedIn = false;
			answer.countDown();
		});
		// A CONNECTION event releases connect whether the attempt worked or not. connect reads the
		// outcome from sfs.isConnected rather than from the event.
		sfs.addEventListener(SFSEvent.CONNECTION, e -> answer.countDown());
		// Losing the connection only clears the login flag. No latch is counted down here, so a
		// call waiting at that moment waits out its timeout.
		sfs.addEventListener(SFSEvent.CONNECTION_LOST, e -> loggedIn = false);
		sfs.addEventListener(SFSEvent.EXTENSION_RESPONSE, e -> {
			// Each extension response becomes a new object with the keys cmd and params, the shape
			// ReceveObj copies out.
			ISFSObject obj = com.smartfoxserver.v2.entities.data.SFSObject.newInstance();
			obj.putUtfString("cmd", (String) e.getArguments().get("cmd"));
			obj.putSFSObject("params", (ISFSObject) e.getArguments().get("params"));
			received.add(obj);
		});
	}

	public boolean connect(String serverAddr, int port, String databaseName) {
		zone = databaseName;
		// A new latch for each connect, so a countdown aimed at an earlier call cannot release
		// this one.
		answer = new CountDownLatch(1);
		sfs.connect(serverAddr, port);
		try {
			// The result of await is not used. After a timeout the method still returns whatever
			// isConnected says at that moment.
			answer.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so code further up the stack can still see the
			// interruption.
			Thread.currentThread().interrupt();
		}
		return sfs.isConnected();
	}

	public boolean isConnected() {
		return sfs.isConnected();
	}

	public boolean disconnect() {
		loggedIn = false;
		sfs.disconnect();
		return !sfs.isConnected();
	}

	public boolean setBlueBox(boolean isOn) {
		sfs.setUseBlueBox(isOn);
		return true;
	}

	public boolean login(ISFSObject param, String name, String pwd) {
		// True only when an answer came within the timeout and that answer was LOGIN. A
		// LOGIN_ERROR also releases the latch but leaves loggedIn false.
		return request(new LoginRequest(name, pwd, zone, param)) && loggedIn;
	}

	public boolean logout() {
		// True when an answering event came in time and loggedIn is false afterwards, as a LOGOUT
		// event leaves it.
		return request(new LogoutRequest()) && !loggedIn;
	}

	public boolean send(String json, ISFSObject param) {
		// send and send1 differ only in the boolean passed to ExtensionRequest. Both return at
		// once without waiting for the server.
		return sendCommand(new ExtensionRequest(json, param, false));
	}

	public boolean send1(String json, ISFSObject param) {
		return sendCommand(new ExtensionRequest(json, param, true));
	}

	/**
	 * Moves the oldest answer ("cmd" and "params") into param; param stays as it is when none
	 * waits.
	 */
	public void ReceveObj(ISFSObject param) {
		// poll removes the head of the queue, so each response is handed out exactly once, in
		// arrival order.
		ISFSObject obj = received.poll();
		if (obj != null) {
			param.putUtfString("cmd", obj.getUtfString("cmd"));
			param.putSFSObject("params", obj.getSFSObject("params"));
		}
	}

	private boolean sendCommand(ExtensionRequest request) {
		// Commands need both a live connection and a completed login, otherwise false comes back.
		// True means only that the request was handed to SmartFox.
		if (!sfs.isConnected() || !loggedIn) {
			return false;
		}
		sfs.send(request);
		return true;
	}

	private boolean request(com.smartfoxserver.v2.requests.IRequest request) {
		if (!sfs.isConnected()) {
			return false;
		}
		// The latch is replaced before sending, so the answering event cannot arrive before its
		// latch exists.
		answer = new CountDownLatch(1);
		sfs.send(request);
		try {
			// await returns false on timeout, so this is true when any answering event came in
			// time. Callers check loggedIn to tell which event it was.
			return answer.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
	}
}
