// Stand-in for Niagara's com.tridium.bql.compiler.Token, written from the seriesTransform module's calls.
// One lexical token of a BQL predicate: its type and its text (keywords as written, strings unquoted).
package com.tridium.bql.compiler;

public class Token
{
  public static final int IDENT = 1;
  public static final int EOF = 2;
  public static final int NUMBER = 3;
  public static final int STRING = 4;
  public static final int LPAREN = 5;
  public static final int RPAREN = 6;
  public static final int EQ = 7;
  public static final int NE = 8;
  public static final int LT = 9;
  public static final int LE = 10;
  public static final int GT = 11;
  public static final int DOT = 12;
  public static final int GE = 13;
  public static final int LIKE = 14;
  public static final int AND = 15;
  public static final int OR = 16;
  public static final int NOT = 17;
  public static final int TRUE = 18;
  public static final int FALSE = 19;

  public Token(int type, String lex)
  {
    this.type = type;
    this.lex = lex;
  }

  /** True for the comparison operators, which are followed by a value. */
  public static boolean isComparison(int type) { return type == LIKE || (type >= EQ && type <= GE && type != DOT); }

  public String toString() { return type + ":" + lex; }

  public int type;
  public String lex;
}
