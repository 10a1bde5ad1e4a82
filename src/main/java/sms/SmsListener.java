package sms;

/*
 * Told how a send by SmsSender goes.
 */
public interface SmsListener {
	void smsSending();
	void smsSent();
	void smsFailed();
}
