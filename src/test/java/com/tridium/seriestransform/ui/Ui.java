package com.tridium.seriestransform.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComplex;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.ui.BButton;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;

/** Finds the widgets a user would reach in an editor's widget tree. */
public final class Ui
{
  /**
   * Search is depth-first in property order. The root itself is never included.
   */
  public static <T> List<T> all(BComplex root, Class<T> c)
  {
    List<T> found = new ArrayList<>();
    collect(root, c, found);
    return found;
  }

  /**
   * Only properties are walked. A match that is itself a BComplex is still searched below.
   */
  private static <T> void collect(BComplex node, Class<T> c, List<T> found)
  {
    for (Property p : node.getPropertiesArray())
    {
      BValue v = node.get(p);
      if (c.isInstance(v)) found.add(c.cast(v));
      if (v instanceof BComplex) collect((BComplex)v, c, found);
    }
  }

  /**
   * Throws IndexOutOfBoundsException when nothing matches.
   */
  public static <T> T first(BComplex root, Class<T> c) { return all(root, c).get(0); }

  /** The widget of this class held under this slot name. */
  public static <T extends BComplex> T named(BComplex root, Class<T> c, String name)
  {
    for (T t : all(root, c)) if (name.equals(t.getName())) return t;
    throw new AssertionError("No " + name);
  }

  /** Types into the first text field under root. */
  public static void type(BWidget root, String text) { first(root, BTextField.class).setText(text); }

  /** The bordered row of a config editor that holds the widget w. */
  public static BComplex row(BComplex w) { return w.getParent().getParent().getParent(); }

  /** The button whose command's class has this simple name. */
  public static BButton button(BComplex root, String commandClass)
  {
    for (BButton b : all(root, BButton.class))
      if (b.getCommand() != null && b.getCommand().getClass().getSimpleName().equals(commandClass)) return b;
    throw new AssertionError("No button for " + commandClass);
  }

  public static void press(BComplex root, String commandClass) { button(root, commandClass).press(); }
}
