/**
 * Checked exception for a line that is missing a readable point value.
 */
public class GradeFormatException extends Exception
{
	public GradeFormatException( String message )
	{
		super( message );
	}
}
