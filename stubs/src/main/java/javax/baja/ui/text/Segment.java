// Stand-in for Niagara's javax.baja.ui.text.Segment, written from the seriesTransform module's calls.
// A run of text of one kind, as a TextParser splits it.
package javax.baja.ui.text;

public class Segment
{
  Segment(int type) { this.type = type; }

  final int type;
}
