package mms;

/*
 * Told how a send by MmsSender goes.
 */
public interface MmsListener {
	void mmsSending();
	void mmsSent();
	void mmsFailed();
}
