// Stand-in for Niagara's com.tridium.bql.compiler.BqlTokenizer, written from the seriesTransform module's calls.
// Splits predicate text into tokens. A value after a comparison operator may be written unquoted
// (e.g. "status = ok", "timestamp > 2026-01-01T00:00:00.000+00:00"): it runs to whitespace or ')'.
package com.tridium.bql.compiler;

import java.util.regex.Pattern;

import javax.baja.naming.SyntaxException;

public class BqlTokenizer
{
  public BqlTokenizer(String text) { this.text = text == null ? "" : text; }

  /** The next token; at the end of the text, an end token (type 2) every time. */
  public Token next()
  {
    Token t = read();
    prev = t.type;
    return t;
  }

  private Token read()
  {
    while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    if (pos >= text.length()) return new Token(Token.EOF, "");
    char c = text.charAt(pos);
    if (c == '\'' || c == '"') return quoted(c);
    if (Token.isComparison(prev) && c != '(' && c != ')') return bare();

    int start = pos;
    if (Character.isLetter(c) || c == '_')
    {
      while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_' || text.charAt(pos) == '$')) pos++;
      String word = text.substring(start, pos);
      return new Token(keyword(word), word);
    }
    if (Character.isDigit(c) || ((c == '-' || c == '+') && pos + 1 < text.length() && Character.isDigit(text.charAt(pos + 1))))
    {
      pos++;
      while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || ".+-".indexOf(text.charAt(pos)) >= 0)) pos++;
      String num = text.substring(start, pos);
      if (!NUMBER.matcher(num).matches()) throw new SyntaxException("Invalid number \"" + num + "\" at " + start);
      return new Token(Token.NUMBER, num);
    }
    pos++;
    switch (c)
    {
      case '(': return new Token(Token.LPAREN, "(");
      case ')': return new Token(Token.RPAREN, ")");
      case '.': return new Token(Token.DOT, ".");
      case '=': return new Token(Token.EQ, "=");
      case '!': if (match('=')) return new Token(Token.NE, "!="); break;
      case '<': return match('=') ? new Token(Token.LE, "<=") : new Token(Token.LT, "<");
      case '>': return match('=') ? new Token(Token.GE, ">=") : new Token(Token.GT, ">");
    }
    throw new SyntaxException("Unexpected character '" + c + "' at " + start);
  }

  private boolean match(char c)
  {
    if (pos < text.length() && text.charAt(pos) == c) { pos++; return true; }
    return false;
  }

  private Token quoted(char q)
  {
    int end = text.indexOf(q, pos + 1);
    if (end < 0) throw new SyntaxException("Unterminated string at " + pos);
    Token t = new Token(Token.STRING, text.substring(pos + 1, end));
    pos = end + 1;
    return t;
  }

  /** An unquoted value: a number, true/false, or else a string literal. */
  private Token bare()
  {
    int start = pos;
    while (pos < text.length() && !Character.isWhitespace(text.charAt(pos)) && text.charAt(pos) != ')') pos++;
    String word = text.substring(start, pos);
    int k = keyword(word);
    if (k == Token.TRUE || k == Token.FALSE) return new Token(k, word);
    return new Token(NUMBER.matcher(word).matches() ? Token.NUMBER : Token.STRING, word);
  }

  private static int keyword(String w)
  {
    switch (w.toLowerCase())
    {
      case "and": return Token.AND;
      case "or": return Token.OR;
      case "not": return Token.NOT;
      case "like": return Token.LIKE;
      case "true": return Token.TRUE;
      case "false": return Token.FALSE;
      default: return Token.IDENT;
    }
  }

  private static final Pattern NUMBER = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");

  private final String text;
  private int pos;
  private int prev;
}
