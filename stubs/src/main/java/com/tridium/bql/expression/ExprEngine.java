// Stand-in for Niagara's com.tridium.bql.expression.ExprEngine, written from the seriesTransform module's calls.
// Evaluates a parsed predicate against a record, comparing each field by its value's type.
package com.tridium.bql.expression;

import javax.baja.query.BExpression;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;

public class ExprEngine
{
  public ExprEngine(Object context) { this.context = context; }

  /** The predicate's value on the target, as a BBoolean. */
  public BObject evaluate(BExpression expr, BObject target, Context cx)
  {
    return BBoolean.make(test(expr, target));
  }

  private boolean test(BExpression e, BObject target)
  {
    if (e instanceof BExpression.Not) return !test(((BExpression.Not)e).operand, target);
    if (e instanceof BExpression.Logic)
    {
      BExpression.Logic l = (BExpression.Logic)e;
      return l.and ? test(l.left, target) && test(l.right, target) : test(l.left, target) || test(l.right, target);
    }
    if (e instanceof BExpression.Compare) return compare((BExpression.Compare)e, target);
    throw new IllegalArgumentException("Unknown expression " + e);
  }

  /** False when the field is missing or the literal does not fit the field's type. */
  private static boolean compare(BExpression.Compare c, BObject target)
  {
    BObject v = target;
    for (String name : c.path) v = v instanceof BComplex ? ((BComplex)v).get(name) : null;
    if (v == null) return false;
    try
    {
      String text = v instanceof BSimple ? ((BSimple)v).encodeToString() : v.toString(null);
      if (c.pattern != null) return c.pattern.matcher(text).matches();
      if (v instanceof BNumber) return numeric(c.op, ((BNumber)v).getDouble(), number(c.literal));
      if (v instanceof BAbsTime) return test(c.op, Long.compare(((BAbsTime)v).getMillis(), ((BAbsTime)BAbsTime.DEFAULT.decodeFromString(c.literal)).getMillis()));
      if (v instanceof BBoolean)
      {
        if (!c.literal.equalsIgnoreCase("true") && !c.literal.equalsIgnoreCase("false")) return false;
        return test(c.op, Boolean.compare(((BBoolean)v).getBoolean(), c.literal.equalsIgnoreCase("true")));
      }
      return test(c.op, text.compareTo(c.literal));
    }
    catch (Exception ex)
    {
      return false;
    }
  }

  private static double number(String s)
  {
    switch (s.toLowerCase())
    {
      case "nan": return Double.NaN;
      case "inf": case "+inf": return Double.POSITIVE_INFINITY;
      case "-inf": return Double.NEGATIVE_INFINITY;
      default: return Double.parseDouble(s);
    }
  }

  /** NaN is only equal to NaN and unordered against everything. */
  private static boolean numeric(String op, double a, double b)
  {
    if (Double.isNaN(a) || Double.isNaN(b)) return op.equals("=") ? Double.isNaN(a) && Double.isNaN(b) : op.equals("!=") && !(Double.isNaN(a) && Double.isNaN(b));
    return test(op, a < b ? -1 : a > b ? 1 : 0);
  }

  private static boolean test(String op, int cmp)
  {
    switch (op)
    {
      case "=": return cmp == 0;
      case "!=": return cmp != 0;
      case "<": return cmp < 0;
      case "<=": return cmp <= 0;
      case ">": return cmp > 0;
      case ">=": return cmp >= 0;
      default: throw new IllegalArgumentException("Unknown operator " + op);
    }
  }

  private final Object context;
}
