// Stand-in for Niagara's com.tridium.bql.compiler.ExprParser, written from the seriesTransform module's calls.
// Recursive descent over BQL predicates: or < and < not < (group) | path op value. Keeps no state
// between calls, so one parser may be shared by several threads.
package com.tridium.bql.compiler;

import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.SyntaxException;
import javax.baja.query.BExpression;

public class ExprParser
{
  public ExprParser() {}

  /** Parses the whole text; throws SyntaxException on invalid or empty text. */
  public BExpression parse(BqlTokenizer t)
  {
    Cursor c = new Cursor(t);
    BExpression e = or(c);
    if (c.tok.type != Token.EOF) throw c.error("end of expression");
    return e;
  }

  private BExpression or(Cursor c)
  {
    BExpression e = and(c);
    while (c.accept(Token.OR)) e = new BExpression.Logic(false, e, and(c));
    return e;
  }

  private BExpression and(Cursor c)
  {
    BExpression e = unary(c);
    while (c.accept(Token.AND)) e = new BExpression.Logic(true, e, unary(c));
    return e;
  }

  private BExpression unary(Cursor c)
  {
    if (c.accept(Token.NOT)) return new BExpression.Not(unary(c));
    if (c.accept(Token.LPAREN))
    {
      BExpression e = or(c);
      c.expect(Token.RPAREN, "')'");
      return e;
    }
    return compare(c);
  }

  private BExpression compare(Cursor c)
  {
    List<String> path = new ArrayList<>();
    path.add(c.expect(Token.IDENT, "field name").lex);
    while (c.accept(Token.DOT)) path.add(c.expect(Token.IDENT, "field name").lex);
    if (!Token.isComparison(c.tok.type)) throw c.error("comparison operator");
    String op = c.next().lex.toLowerCase();
    int vt = c.tok.type;
    if (vt != Token.NUMBER && vt != Token.STRING && vt != Token.TRUE && vt != Token.FALSE) throw c.error("value");
    return new BExpression.Compare(path.toArray(new String[0]), op, c.next().lex);
  }

  /** The per-parse position: the tokenizer and its current token. */
  private static final class Cursor
  {
    Cursor(BqlTokenizer t) { this.t = t; this.tok = t.next(); }

    Token next() { Token cur = tok; tok = t.next(); return cur; }

    boolean accept(int type)
    {
      if (tok.type != type) return false;
      next();
      return true;
    }

    Token expect(int type, String what)
    {
      if (tok.type != type) throw error(what);
      return next();
    }

    SyntaxException error(String expected)
    {
      return new SyntaxException("Expected " + expected + " but found " + (tok.type == Token.EOF ? "end of text" : "\"" + tok.lex + "\""));
    }

    final BqlTokenizer t;
    Token tok;
  }
}
