// Stand-in for Niagara's javax.baja.query.BExpression, written from the seriesTransform module's calls.
// A parsed BQL predicate: a tree of and/or/not over "path op literal" comparisons.
package javax.baja.query;

import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BExpression
  extends BObject
{
  /** "a and b" or "a or b". */
  public static final class Logic
    extends BExpression
  {
    public Logic(boolean and, BExpression left, BExpression right) { this.and = and; this.left = left; this.right = right; }
    public String toString(Context cx) { return "(" + left.toString(cx) + (and ? " and " : " or ") + right.toString(cx) + ")"; }
    public final boolean and;
    public final BExpression left, right;
  }

  /** "not a". */
  public static final class Not
    extends BExpression
  {
    public Not(BExpression operand) { this.operand = operand; }
    public String toString(Context cx) { return "not " + operand.toString(cx); }
    public final BExpression operand;
  }

  /** "path op literal"; op is one of = != < <= > >= like, the literal is its unquoted text. */
  public static final class Compare
    extends BExpression
  {
    public Compare(String[] path, String op, String literal)
    {
      this.path = path;
      this.op = op;
      this.literal = literal;
      this.pattern = op.equals("like") ? Pattern.compile(String.join(".*", Stream.of(literal.split("\\*", -1)).map(Pattern::quote).toArray(String[]::new)), Pattern.DOTALL) : null;
    }
    public String toString(Context cx) { return String.join(".", path) + " " + op + " '" + literal + "'"; }
    public final String[] path;
    public final String op;
    public final String literal;
    /** For like: the literal with '*' matching any run of characters. */
    public final Pattern pattern;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BExpression.class);
}
