public class LineTokenizer
{
	// A reference line holds a marker, its point value in the next two characters and then the
	// expected output; each white-space token of the student line that differs from the expected
	// one, or that either line lacks, loses an equal share of the point value.
	public static double scoreLine( String refLine, String stuLine ) throws GradeFormatException
	{
		int lineValue;
		try
		{
			lineValue = Integer.parseInt( refLine.substring( 1, 3 ).trim() );
		}
		catch( NumberFormatException | IndexOutOfBoundsException e )
		{
			throw new GradeFormatException( "No grade in reference line: " + refLine );
		}
		String[] refTokens = tokens( refLine.substring( 3 ) );
		String[] stuTokens = tokens( stuLine );
		int nPositions = Math.max( refTokens.length, stuTokens.length );
		// Both lines blank: nothing to compare, and this avoids dividing by zero.
		if ( nPositions == 0 )
		{
			return 0.0;
		}
		int nWrong = 0;
		for ( int idx = 0; idx < nPositions; idx++ )
		{
			if ( idx >= refTokens.length || idx >= stuTokens.length || !refTokens[idx].equals( stuTokens[idx] ) )
			{
				nWrong++;
			}
		}
		// Returns the points lost, not kept: value 4 with 1 of 4 tokens wrong gives 1.0.
		return (double) lineValue * nWrong / nPositions;
	}

	private static String[] tokens( String line )
	{
		String trimmed = line.trim();
		// Trimming first keeps split from yielding a leading empty token.
		return trimmed.isEmpty() ? new String[0] : trimmed.split( "\\s+" );
	}
}
