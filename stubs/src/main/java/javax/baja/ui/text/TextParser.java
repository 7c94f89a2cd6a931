// Stand-in for Niagara's javax.baja.ui.text.TextParser, written from the seriesTransform module's calls.
// Splits an editor's text into segments for colouring; nothing is coloured here, so no text is fed.
package javax.baja.ui.text;

public abstract class TextParser
{
  protected abstract Segment nextSegment();

  protected Segment parseWhitespace() { return null; }
  protected boolean advance() { return false; }
  protected Segment newSegment(int type) { return new Segment(type); }

  protected int current = -1;
  protected int next = -1;
}
