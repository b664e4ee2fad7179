package de.welvalor.jta;

import java.util.ArrayList;

public class Utilities
{
  /**
  * This will determine what is the preamble of this command
  * which is the set of bytes that is necessary to reset the
  * connection back to a pre-transmitted state.
  * @param pCLICommand CLI command
  */
  public static String createPreamble(String pCLICommand)
  {
    // Examples: "show ver\t" gives "show ver", "\b\b" gives null, and null gives null. Only one
    // trailing tab is removed, so "ab\t\t" gives "ab\t".
    String lPreAmble;

    // By default, we will assume that the PreAmbleBytes array is going
    // to be the same as the CLICommand bytes
    lPreAmble = pCLICommand;

    // A command made only of whitespace or control characters is
    // special for combination keys and has no preamble
    if (isBackspacesAndControlChars(lPreAmble))
    {
      lPreAmble = null;
    }

    // This will check to see if the CLICommand ends with a '\t'
    // if so, then we want to get remove it and use this as the
    // basis of the preamble
    if ((lPreAmble != null) && (lPreAmble.endsWith("\t")))
    {
      lPreAmble =
        lPreAmble.substring(0, lPreAmble.length() - 1);
    }

    return (lPreAmble);
  }

  /**
   * This operation will determine if the test string is a null string
   * or contains only non-printable characters
   * @param testString a string to use for test
   * @return "true" if input string contains only non-printable characters or empty
   * @return "false" if string contain any printable characters
   */

  public static boolean isBackspacesAndControlChars(String testString)
  {
    char testChar;
    // Starts true, so both null and the empty string count as special.
    boolean isSpecialChar = true;

    // If string passed in is not null, continue, if test fails, else return true
    if (testString != null)
    {
      // loop through the chars one at a time and validate
      // that it is not a whitespace and not a "ISOControl"
      for (int ii = 0; ii < testString.length(); ii++)
      {
        // Get the char
        testChar = testString.charAt(ii);

        // If char is not a whitespace and not a ISOControl then
        // return false.
        if ((!Character.isWhitespace(testChar)) &&
            (!Character.isISOControl(testChar)))
         {
           isSpecialChar = false;
           break;
         }
      }

      return isSpecialChar;
    }
    else
    {
      return isSpecialChar;
    }
  }

  /**
   * Look for preamble in a byte array and return the string after the
   * preamble match.
   * @param pData Input data
   * @param pPreamble preamble that is used to compare
   * @return String of data even after the preamble or "null" if no match was found.
   */
  public static byte[] dataAfterPreamble(String pData, String pPreamble)
  {
    byte[] returnDataAfterPreamble = null;

    // The data must be strictly longer than the preamble, otherwise the result is null; null
    // arguments throw. Uses the first occurrence. Example: data "show ver\r\nout" with preamble
    // "show ver" gives the bytes of "\r\nout", in the platform default charset.
    if (pData.length() > pPreamble.length())
    {
      int preambleOffset = pData.indexOf(pPreamble);

      if (preambleOffset != -1)
      {
        String extraData = pData.substring(preambleOffset + pPreamble.length());

        if (extraData.length() > 0)
        {
          returnDataAfterPreamble = extraData.getBytes();
        }
        else
        {
          returnDataAfterPreamble = null;
        }
      }
    }

    return (returnDataAfterPreamble);
  }

  /**
   * This creates an array of ScriptHandlers
   * in prepartion for a single scan of the
   * input buffer to find the right handler.
   * @param pSearchElements The prompts to search for determination
   * @return An array of scripts to handle
   * @see ScriptHandler
   */
  public static ScriptHandler[] getScriptHandlers(String[] pSearchElements)
  {
    // Create a list structure where we will be adding our handlers
    ArrayList<ScriptHandler> lHandlers = new ArrayList<ScriptHandler>();

    // Add all handlers into our list structure
    for (int ii = 0; ii < pSearchElements.length; ii++)
    {
      // Create the script from the search element
      ScriptHandler lHandler = new ScriptHandler();

      // Each element gives one handler, plus a second one with '\n' replaced by "\r\n" when the
      // element contains '\n'. The array can therefore be up to twice as long as the input.
      lHandler.setup(pSearchElements[ii]);

      // Add the handler into the list
      lHandlers.add(lHandler);

      // Try to create a new script handler by substituting all
      // new-lines with CRLF substitution
      String lNewSearch = Utilities.substituteNewLines(pSearchElements[ii]);

      if (lNewSearch != null)
      {
        // We have a new-line substition - add this script as well
        lHandler= new ScriptHandler();
        lHandler.setup(lNewSearch);

        // Add the handler into the list
        lHandlers.add(lHandler);
      }
    }

    // Now convert it back into a standard array
    ScriptHandler[] lScriptHandlers =
      lHandlers.toArray(new ScriptHandler[lHandlers.size()]);

    // Return the newly constructed array
    return (lScriptHandlers);
  }

  /**
   * This will replace any single new-line ('\n') with a DTE version
   * of a <CR><LF> sequence
   * @param pOriginalString Original string in which replacement of single
   * new-lines should occur
   * @return The original string with each new-line replaced - "null"
   * if no substitution was made.
   */
  public static String substituteNewLines(String pOriginalString)
  {
    // Returns null when there is no '\n'. Example: "a\nb" gives "a\r\nb". An existing "\r\n"
    // becomes "\r\r\n", because only the '\n' is replaced.
    String lSubstitutedString = null;

    // Create a temporary buffer where we will put the substituted strings
    StringBuffer lStringBuffer = new StringBuffer();

    // Start scanning the string
    int lNewLinePos = pOriginalString.indexOf("\n");
    int lNewLineStart = 0;

    // Scan for each "\n"
    while (lNewLinePos != -1)
    {
      // Add the substring up until the "\n" to the buffer
      lStringBuffer.append(pOriginalString.substring(lNewLineStart, lNewLinePos));

      // Add "<CR><LF>" to the buffer
      lStringBuffer.append("\r\n");

      lNewLineStart = lNewLinePos + 1;

      // Search for the next instance of "\n" from the last position
      lNewLinePos = pOriginalString.indexOf("\n", lNewLinePos + 1);
    }

    // The buffer is non-empty exactly when a '\n' was found, because each hit appends "\r\n".
    if (lStringBuffer.length() > 0)
    {
      // Add the rest after the last "\n"
      lStringBuffer.append(pOriginalString.substring(lNewLineStart));

      // Turn this into the substituted string
      lSubstitutedString = lStringBuffer.toString();
    }

    return (lSubstitutedString);
  }
}
