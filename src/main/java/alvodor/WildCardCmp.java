package alvodor;

import java.util.Vector;

public class WildCardCmp {
  private String pattern;
  private int patternLength;
  private boolean flag = false;

  private boolean startsWithWildcard, endsWithWildcard;

  private String[] segments;
  private int segmentLengthTotal;

  public boolean isStringMatching(String text, String regexp) {
    if (text==null) return true;
    pattern = regexp;
    patternLength = pattern.length();
    startsWithWildcard = endsWithWildcard = false;
    segmentLengthTotal = 0;

    if (pattern.startsWith("*")) {
      startsWithWildcard=true;
    }

    if (pattern.endsWith("*") && (patternLength>1)) {
    	endsWithWildcard=true;
    }

    Vector<String> segmentsVector = new Vector<String>();
    int    start = 0;
    StringBuffer s = new StringBuffer();

    while (start < patternLength) {
      char c = pattern.charAt(start++);

      switch (c) {
        case '*':
          if (s.length() > 0) {
        	  segmentsVector.addElement(s.toString());
              segmentLengthTotal += s.length();
              s.setLength(0);
          }
          break;

        default:

            s.append(c);

            break;
      }
    }

    if (s.length() > 0) {
        segmentsVector.addElement(s.toString());
        segmentLengthTotal += s.length();
    }

    segments = new String[segmentsVector.size()];
    segmentsVector.copyInto(segments);
    return matchSegments(text, 0, text.length());
  }

private final boolean matchSegments(String string, int stringStart, int stringEnd) {
    int stringLength = string.length();

    if (stringEnd < 0) {
      return false;
    }
    int segNum = segments.length;
    if (segNum == 0 && (startsWithWildcard || endsWithWildcard)) {
      //
      // We have only * (which match with anything)
      //
      return true;
    }
    if (stringEnd == 0) {
      if (patternLength == 0) {
        return true;
      } else {
        return false;
      }
    }
    if (patternLength == 0) {
      if (stringEnd == 0) {
        return true;
      } else {
        return false;
      }
    }
    if (stringEnd > stringLength) {
      stringEnd = stringLength;
    }
    int       patIndx = 0;
    //
    // The text must be at least as long as all literal segments together
    //
    if ((stringEnd - segmentLengthTotal) < 0) {
      return false;
    }
    int segId = 0;
    String segment = segments[0];
    int       segLength = segment.length();
    if( ! startsWithWildcard) {
      //
      // Check first part
      //
      if (! regionMatches(string, 0, segment, 0, segLength) ) {
        return false;
      }
      segId++;
      patIndx = segLength + 0;
    }
    //
    // Check end -- if only one segment and no wildcards
    //
    if (segments.length == 1 && !startsWithWildcard && !endsWithWildcard) {
      if (patIndx == stringEnd) {
        return true;
      } else {
        return false;
      }
    }
    //
    // Others (if any) ....
    //
    for (; segId < segNum; ++segId) {
      segment = segments[segId];
      // a NUL character in a segment matches any single character
      int nulIndex = segment.indexOf(0);
      int lastStart = stringEnd - segment.length();
      int segIndex = string.indexOf(segment, patIndx);
      if (segIndex == -1 || segIndex > lastStart) {
        segIndex = -1;
      }
      if (nulIndex < 0 && segIndex < 0) {
        return false;
      }
      patIndx = segIndex + segment.length();
    }
    //
    // Check end
    //
    if ( !endsWithWildcard && patIndx != stringEnd) {
        int     segLen = segment.length();
        return regionMatches(string, stringEnd - segLen, segment, 0, segLen);
    }
    if (segId != segNum) {
      return false;
    }
    return true;
  }

private boolean regionMatches(String string, int start, String other, int offset, int size) {
	    while (size-- > 0) {
	      char c1 = string.charAt(start++);
	      char c2 = other.charAt(offset++);
	      if (c2 == '\u0000' || c1 == c2) {
	        continue;
	      }
	      return false;
	    }
	    return true;
	  }
}
