package engine;

import java.io.InputStreamReader;
import java.util.Hashtable;

/*
 * The texts shown to the user, looked up by key in the table /texts.txt: one key=value line each,
 * in UTF-8, read on the first look-up.
 */
public final class Localizer {
	private static Hashtable texts;

	/**
	 * A key that the table lacks comes back unchanged.
	 */
	public static String localize( final String aKey ) {
		if( texts == null ) {
			texts = new Hashtable();
			try {
				InputStreamReader reader = new InputStreamReader( Localizer.class.getResourceAsStream( "/texts.txt" ), "UTF-8" );
				StringBuffer line = new StringBuffer();
				for( int ch = reader.read(); ; ch = reader.read() ) {
					if( ch == '\n' || ch == -1 ) {
						final String entry = line.toString();
						if( entry.indexOf( '=' ) > 0 )
							texts.put( entry.substring( 0, entry.indexOf( '=' ) ), entry.substring( entry.indexOf( '=' ) + 1 ) );
						line.setLength( 0 );
						if( ch == -1 )
							break;
					}
					else if( ch != '\r' )
						line.append( (char) ch );
				}
				reader.close();
			} catch( Exception e ) {
			}
		}
		final String text = (String) texts.get( aKey );
		return text == null ? aKey : text;
	}
}
