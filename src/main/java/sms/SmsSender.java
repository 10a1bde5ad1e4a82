package sms;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/*
 * Sends a text message through "sms://" on a thread of its own and tells the listener how it went.
 */
public final class SmsSender implements Runnable {
	private SmsListener listener;
	private String number;
	private String text;

	public SmsSender( final SmsListener aListener ) {
		listener = aListener;
	}
	/**
	 * The third argument is not used.
	 */
	public final void send( final String aNumber, final String aText, final boolean aDummy ) {
		number = aNumber;
		text = aText;
		listener.smsSending();
		( new Thread( this ) ).start();
	}
	public final void run() {
		try {
			final MessageConnection connection = (MessageConnection) Connector.open( "sms://" + number );
			final TextMessage message = (TextMessage) connection.newMessage( MessageConnection.TEXT_MESSAGE );
			message.setPayloadText( text );
			connection.send( message );
			connection.close();
			listener.smsSent();
		} catch( Exception e ) {
			listener.smsFailed();
		}
	}
}
