/*
 * Runs the comparator's main method on two temporary files and captures what it prints to standard
 * output. The tests check the per-line penalties, the notes about missing lines and the final
 * score. The last test calls LineTokenizer.scoreLine directly to check its scoring rules.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogComparatorTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The point values are 4, 10 and 2, so a perfect score is 16.
	 */
	private static final String REF = "# 4 alpha beta gamma delta\n#10 Height 3\n# 2 one two\n";

	/**
	 * Writes both texts to fresh files, then returns everything main printed.
	 */
	private String grade( String ref, String stu ) throws Exception
	{
		File refFile = folder.newFile();
		File stuFile = folder.newFile();
		Files.writeString( refFile.toPath(), ref );
		Files.writeString( stuFile.toPath(), stu );
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut( new PrintStream( printed, true ) );
		try
		{
			LogComparator.main( new String[] { refFile.getPath(), stuFile.getPath() } );
		}
		finally
		{
			// Restored in finally so that later tests still print to the real stream if main
			// throws.
			System.setOut( out );
		}
		return printed.toString();
	}

	@Test
	public void gradesEachLine() throws Exception
	{
		// Only GAMMA differs, costing 4 * 1 / 4 = 1, so the expected score is 16 - 1 = 15. The
		// extra spaces in "one   two" split into the same tokens and cost nothing.
		String printed = grade( REF, "alpha beta GAMMA delta\nHeight 3\none   two\n" );
		assertTrue( printed, printed.contains( "  -1.00    alpha beta GAMMA delta" ) );
		assertTrue( printed, printed.contains( "           Height 3" ) );
		assertTrue( printed, printed.contains( "Score: 15.00 /  16" ) );
	}

	@Test
	public void penalisesMissingLines() throws Exception
	{
		String printed = grade( REF, "alpha beta gamma delta\nHeight 3\n" );
		assertTrue( printed, printed.contains( "Student file has 1 fewer lines than reference file." ) );
		// The expected 10.67 is 16 minus this 5.33 penalty.
		assertTrue( printed, printed.contains( "Assessed penalty of 5.33 for missing/extra lines." ) );
		assertTrue( printed, printed.contains( "Score: 10.67 /  16" ) );
	}

	@Test
	public void stopsOnUnreadableReference() throws Exception
	{
		String printed = grade( "# 4 alpha beta\n#xx later\n", "alpha beta\n" );
		assertTrue( printed, printed.contains( "Did you create the reference solution correctly?" ) );
		assertTrue( printed, !printed.contains( "Score:" ) );
		// An empty reference line is too short to hold a point value, so it is also rejected.
		printed = grade( "# 4 alpha beta\n\n", "alpha beta\n" );
		assertTrue( printed, printed.contains( "Did you create the reference solution correctly?" ) );
	}

	@Test
	public void emptyReferenceScoresZero() throws Exception
	{
		String printed = grade( "", "extra\n" );
		assertTrue( printed, printed.contains( "Student file has 1 more lines than reference file." ) );
		assertTrue( printed, printed.contains( "Score: 0.00 /   0" ) );
	}

	@Test
	public void scoreLineRules() throws Exception
	{
		assertEquals( 0.0, LineTokenizer.scoreLine( "# 2 one two", "one   two " ), 1e-9 );
		assertEquals( 1.0, LineTokenizer.scoreLine( "# 4 alpha beta gamma delta", "alpha beta GAMMA delta" ), 1e-9 );
		// This gives five positions with one extra token, so 4 * 1 / 5 = 0.8.
		assertEquals( 0.8, LineTokenizer.scoreLine( "# 4 alpha beta gamma delta", "alpha beta gamma delta epsilon" ), 1e-9 );
		try
		{
			LineTokenizer.scoreLine( "#xx alpha", "alpha" );
			fail( "no GradeFormatException" );
		}
		catch( GradeFormatException expected )
		{
		}
	}
}
