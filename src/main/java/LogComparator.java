/*
 * Grades one results file against a reference results file, line by line. main reads the reference
 * lines and sums the point value stored in each line via maxScore. It then reads the student lines
 * and asks LineTokenizer.scoreLine for a deduction on each pair of lines at the same position.
 * Each missing or extra line costs an equal share of the maximum, and the total deduction is
 * capped before the score is printed.
 */
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class LogComparator
{

	/**
	 * Shared between main and the helpers; each is assigned once per run, before it is read.
	 */
	private static RandomAccessFile refFile = null;
	private static RandomAccessFile stuFile = null;
	private static ArrayList<String> refLines = null;
	private static ArrayList<String> stuLines = null;
	
	public static void main(String[] args) throws Exception
	{
 		if ( args.length != 2 )
		{
			System.out.println("Invoke:  java LogComparator <reference results file> <student results file>");
			System.out.println("   The reference results file should be created with the posted generator tool.");
			System.out.println("   The student results file should be created by your solution, using the.");
			System.out.println("       the input file corresponding to the reference results file.") ;
			System.out.println("   The order of the file names on the command line does matter.");
			return;
		}
		
		try
		{
			refFile = new RandomAccessFile( args[0], "r" );
		}
		catch( Exception e )
		{
			System.out.println( "Could not open file " + args[0] );
			return;
		}
		refLines = new ArrayList<String>();

		// Lines read before any I/O error are kept and counted, so a partly read file is still
		// graded.
		int nRefLines = eatFile( refLines, refFile );
		refFile.close();

		int maxScore = maxScore( refLines );
		// A negative result marks a malformed reference line; maxScore has already printed why.
		if ( maxScore < 0 )
		{
			return;
		}
		System.out.println( "Maximum score " + maxScore );
		
		try
		{
			stuFile = new RandomAccessFile( args[1], "r" );
		}
		catch( Exception e )
		{
			System.out.println( "Could not open file " + args[1] );
			return;
		}
		stuLines = new ArrayList<String>();
		int nStuLines = eatFile( stuLines, stuFile );
		stuFile.close();
		
		// Only lines present in both files are scored; any surplus on either side is charged
		// through the line-count penalty below.
		int nLinesToCompare = Math.min( nRefLines, nStuLines );
		double totalDeduction = 0.0;
		try
		{
			for (int idx = 0; idx < nLinesToCompare; idx++ )
			{
				String refLine = refLines.get( idx );
				String stuLine = stuLines.get( idx );
				double lineDeduction = LineTokenizer.scoreLine( refLine, stuLine );
				if ( lineDeduction > 0.0 )
				{
					// Deductions print negated in a 7-wide field plus four spaces, so the 11
					// spaces in the other branch keep the student lines aligned.
					System.out.println( String.format( "%7.2f    %s", -lineDeduction, stuLine  ) );
				}
				else
				{
					System.out.println( String.format( "           %s", stuLine  ) );
				}
				totalDeduction += lineDeduction;
			}
		}
		catch( GradeFormatException gFE)
		{
			// Stops the run without printing any score.
			System.out.println( "GradeFormatException!!" );
			System.out.println( "Did you create the reference solution correctly?" );
			return;
		}
		
		// For example, 20 reference lines and 18 student lines give a difference of 2.
		int lineDiff = Math.abs( nRefLines - nStuLines );
		if ( nRefLines > nStuLines)
		{
			System.out.println( "\n" );
			System.out.println( "Student file has " + lineDiff + " fewer lines than reference file." );
		}
		else if ( nRefLines < nStuLines )
		{
			System.out.println( "\n" );
			System.out.println( "Student file has " + lineDiff + " more lines than reference file." );
		}
		
		// Each reference line is worth an equal share of the maximum; e.g. 100 points over 20
		// lines gives 5.0 per missing or extra line.
		double perLinePenalty = nRefLines > 0 ? (double) maxScore / nRefLines : 0.0;
		if ( lineDiff > 0 )
		{
			double lineDiffPenalty = lineDiff * perLinePenalty;
			System.out.println( String.format( "Assessed penalty of %.2f for missing/extra lines.", lineDiffPenalty ) );
			totalDeduction += lineDiffPenalty;
		}

		// Clamp so the reported score never goes below zero.
		if ( totalDeduction > maxScore )
		{
			totalDeduction = maxScore;
		}
		System.out.println( "\n" );
		System.out.println( String.format( "%s Score: %3.2f / %3d", args[1], maxScore - totalDeduction, maxScore ) );
		
	}

	/**
	 * Appends lines until readLine returns null at end of file, and returns how many were added.
	 */
	private static int eatFile( ArrayList<String> lines, RandomAccessFile raf )
	{
		int nLines = 0;
		try
		{
			String nextLine = raf.readLine();
			while ( nextLine != null )
			{
				nLines++;
				lines.add( nextLine );
				nextLine =  raf.readLine();
			}
		}
		catch (IOException e)
		{
			System.out.println( "Error reading file " + e.getMessage() );
		}
		return nLines;
	}

	/**
	 * Each line's points are taken from the characters at index 1 and 2 and trimmed, so " 5"
	 * counts as 5. A line under three characters or a non-numeric field aborts with -1, and an
	 * empty list gives 0.
	 */
	private static int maxScore( ArrayList<String> lines )
	{
		int totalPts = 0;
		try
		{
			for ( int idx = 0; idx < lines.size(); idx++ )
			{
				String refLine = lines.get( idx );
				// locate current grade
				refLine = refLine.substring( 1, 3 );
				int lineValue = Integer.parseInt( refLine.trim() );
				totalPts += lineValue;  // maximum possible points to score
			}
			
		}
		catch( NumberFormatException | IndexOutOfBoundsException e )
		{
			System.out.println( e.getClass().getSimpleName() + ": " + e.getMessage() );
			System.out.println( "Did you create the reference solution correctly?" );
			return -1;
		}
		return totalPts;
	}
	
	private static void writeLines( ArrayList<String> lines )
	{
		for ( int idx = 0; idx < lines.size(); idx++ )
		{
			// Each line is prefixed by its zero-based index.
			System.out.println( " " + idx + ":  " + lines.get( idx ) );
		}
	}
}
