package com.tridium.seriestransform;

import com.tridium.seriestransform.graph.BTransformGraph;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdQueryList;
import javax.baja.naming.SlotPath;
import javax.baja.naming.SyntaxException;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.TextUtil;

/**
 * BTransformQuery implements {@code OrdQuery} to parse a Transform Ord into suitable
 * form for resolving series transform queries.
 *  
 * The body of a Transform Ord is the ord of the transform graph, optionally
 * followed by query parameters, each introduced by a question mark, for example:
 * 
 *      transform:slot:/Services/MyGraph?name=value?criteria=(startTime=a,endTime=b)
 * 
 * Complex values are enclosed in parentheses, their properties separated by commas.
 */
public final class BTransformQuery
  extends BComponent
  implements OrdQuery    
{
  //////////////////////////////////////////////////////////////////
  // Properties
  //////////////////////////////////////////////////////////////////    
  
  public String getQueryParams() { return getString(queryParams); }
  public void setQueryParams(String v) { setString(queryParams, v, null); }
  
  /**
   * This holds the parameters in their text form, normally with a leading separator, e.g.
   * "?a=1?b=(x=2,y=3)".
   */
  public static final Property queryParams = newProperty(0, "", null);
  
  public BOrd getGraphOrd() { return (BOrd)get(graphOrd); }
  public void setGraphOrd(BOrd v) { set(graphOrd, v, null); }
  
  /**
   * BOrd.NULL means no graph path was given, and the base is then used as the graph.
   */
  public static final Property graphOrd = newProperty(0, BOrd.NULL, null);
  
  //////////////////////////////////////////////////////////////////
  // TransformQuery Methods
  //////////////////////////////////////////////////////////////////
  public String getScheme()
  {
    return BTransformScheme.TRANSFORM_SCHEME;
  }
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTransformQuery.class);

  ////////////////////////////////////////////////////////////////
  // Constants
  ////////////////////////////////////////////////////////////////

  /** This char designated start of block of param values. */
  private static final char COMPLEX_START_CHAR = '(';
  /** This char demarcates end of block of param values. */
  private static final char COMPLEX_END_CHAR = ')';

  /** Char used delimit one query parameter from another */
  private static final String PARAM_SEPARATOR = "?";
  
  //////////////////////////////////////////////////////////////////
  // OrdQuery functionality specific for TransformQueries
  //////////////////////////////////////////////////////////////////
  public final boolean isSession() { return false; }
  public final boolean isHost() { return false; }
  public final void normalize(OrdQueryList base, int hops) {}
  public final String getBody() { 
    BOrd graphOrd = getGraphOrd();
    String p = getQueryParams();
    // Parameters stored without a leading "?" get one, so the body reads e.g. "slot:/G" + "?a=1".
    if (p.length() > 0 && !p.startsWith(PARAM_SEPARATOR))
    {
      p = PARAM_SEPARATOR + p;
    }
    // With no graph ord the body is only the parameters, possibly empty.
    if (graphOrd == BOrd.NULL) {
      return p;
    } 
    return graphOrd.toString() + p;
  }
  public final String toString(Context cx) { 
    return getScheme() + ':' + getBody();
    
  }
  
  
  
  // Appends a query parameter, replacing one with the same path.
  public final void encodeParameter(SlotPath slotPath, BValue val) throws IOException
  {
    // A null path is ignored, and the stored parameters stay unchanged.
    if (slotPath == null)
    {
      return;
    }
    
    String p = getQueryParams();
    
    Map queryParams = parseQueryParams(p);
    
    // This drops the earlier "?path=..." text up to the next "?", so the path appears only once.
    // The path is quoted so its characters match literally in the regex.
    if (queryParams.containsKey(slotPath.getBody()))
      p = p.replaceFirst("\\?" + java.util.regex.Pattern.quote(slotPath.getBody()) + "=[^?]*", "");
    // A null value is written as the text "null", which the target type's decodeFromString must
    // later accept.
    String valStr = "null";
    if (val != null)
    {
      valStr = encodeQueryValue(val);
    }
    // The new or replaced parameter always goes at the end.
    p = p + PARAM_SEPARATOR + slotPath.getBody() + "=" + valStr;
    setQueryParams(p);
  }
  
  public final NQueryParameters decodeQueryParameters(BTransformGraph graph) 
    throws SyntaxException, IOException
  {
    NQueryParameters nqp = new NQueryParameters();
    // The params string contains all params.
    String paramsString = getQueryParams();
    // This map contains params hierarchically organized,
    // the complex params contained in an inner map.
    Map queryParams = parseQueryParams(paramsString);
    // Keys come from a Hashtable, so parameters are decoded in no fixed order.
    Iterator i = queryParams.keySet().iterator();
    
    while (i.hasNext())
    {
      String key = (String)i.next();
      
      // Keys are slot paths relative to the graph, or to the enclosing complex value for nested
      // entries.
      SlotPath slotPath = new SlotPath(key);
      
      BValue value = decodeParamValue(queryParams.get(key), slotPath, graph);
      
      nqp.put(slotPath, value);
    }
    
    return nqp;
  }
  
  
  // To resolve slotPaths back to actual query parameters we have to
  // check the type of the value in the graph, or in the complex value that holds it,
  // to see if it should be simple or complex.
  private static final BValue decodeParamValue(Object valObj, SlotPath slotPath, BComplex base) throws IOException
  {
    // The slot must already exist in base. Its current value decides whether the text decodes as
    // simple or complex.
    BOrd ord = BOrd.make(slotPath);
    BValue resolvedVal = (BValue)ord.resolve(base).get();
    
    // A complex slot needs a parenthesised value, which parses to a Map. Plain text given for a
    // complex slot decodes to null.
    if (resolvedVal instanceof BComplex && valObj instanceof Map)
    {
      return decodeComplexValue((Map)valObj, resolvedVal);
    }
    else if (resolvedVal instanceof BSimple)
    {
      // The slot's current value serves as the codec, so the text must be in that type's
      // encodeToString form.
      return decodeSimpleValue(resolvedVal, valObj.toString());
    }
    
    return null;
  }
  
  private static final BSimple decodeSimpleValue(BValue val, String valStr) throws IOException
  {
    BSimple simple = (BSimple)val;
    simple = (BSimple)simple.decodeFromString(valStr);
    return simple;
  }
  
  private static final BComplex decodeComplexValue(Map complexMap, BValue val) throws IOException
  {
    // Decoding works on a copy, so the value held by the graph is never modified.
    BComplex bcomp = (BComplex)val.newCopy();
    
    Iterator i = complexMap.keySet().iterator();
    
    while (i.hasNext())
    {
      String key = (String)i.next();
      SlotPath complexSp = new SlotPath(key);
      
      BValue value = decodeParamValue(complexMap.get(key), complexSp, bcomp);
      String[] names = complexSp.getNames();
      // Only the last name of the path is used to set or add the slot on the copy.
      String name = names[names.length - 1];
      
      if (bcomp.get(name) != null)
      {
        bcomp.set(name, value);
      }
      else
      {
        // Non-component complexes cannot take dynamic slots, so unknown names there are dropped.
        if (bcomp instanceof BComponent)
        {
          ((BComponent)bcomp).add(name, value);
        }
      }
      
    }
    
    return bcomp;
  }
  
  private static final Map parseQueryParams(String paramString)
  {
    // Duplicate keys overwrite earlier ones, so the last occurrence wins.
    Map resultMap = new Hashtable();
    
    // Segments without '=', such as the empty one before a leading '?', add nothing.
    String[] pArray = TextUtil.split(paramString, PARAM_SEPARATOR.charAt(0));
    
    for (int i = 0; i < pArray.length; i++)
    {
      String pInstance = pArray[i];
      
      // One segment may hold several comma-separated entries, e.g. "a=1,b=(c=2),d=3".
      while (pInstance.length() > 0)
      {
        int delimPos = pInstance.indexOf('=');
        
        if (delimPos < 0)
        {
          break;
        }
        
        String key = pInstance.substring(0, delimPos);
        String value = pInstance.substring(delimPos + 1);
        
        // Check to see if we need to get a component set of values.
        if (value.indexOf(COMPLEX_START_CHAR) == 0)
        {
          String complexValueBody = parseComplexValue(value);
          
          Map compositionVal = parseQueryParams(complexValueBody);
          
          resultMap.put(key, compositionVal);
          
          // the count of passed params is the length of prev param
          // plus two for the delimiters.
          int lastParmPos = complexValueBody.length() + 2;
          pInstance = value.substring(lastParmPos);
          // skip the separator following the closing delimiter
          if (pInstance.startsWith(","))
          {
            pInstance = pInstance.substring(1);
          }
        }
        else
        {
          // Simple values end at the first comma. Everything after it is parsed as further
          // entries.
          int separatorPos = value.indexOf(',');
  
          if (separatorPos < 0)
          {
            resultMap.put(key, value);
          }
          else
          {
            String primitiveVal = value.substring(0, separatorPos);
            resultMap.put(key, primitiveVal);
          }
          
          if (separatorPos < 0)
          {
            break;
          }
          
          pInstance = value.substring(separatorPos + 1);
        }
      }
      
    }
    
    return resultMap;
  }
  
  private static final String encodeProperties(Property[] props, BComplex comp) throws IOException
  {
    String encoded = "";
    
    for (int i = 0; i < props.length; i++)
    {
      Property prop = props[i];
      
      String name = prop.getName();
      BValue val = comp.get(prop);
      
      // Values are inserted without escaping, so they round-trip only if they contain no ',', '?',
      // '(' or ')'.
      encoded += name + '=' + encodeQueryValue(val);
      if (i < props.length - 1)
      {
        encoded += ',';
      }
    }
    
    return encoded;
  }
  
  private static final String encodeQueryValue(BValue val) throws IOException
  {
    String encoded = null;
    
    if (val instanceof BSimple)
    {
      BSimple simple = (BSimple)val;
      encoded = simple.encodeToString();
    }
    else if (val instanceof BComplex)
    {
      // Complex values become "(name=val,...)": frozen properties first, then dynamic ones, nested
      // recursively, e.g. "(x=1,y=(z=2))".
      encoded = "" + COMPLEX_START_CHAR;
      BComplex comp = (BComplex)val;
      Property[] props = comp.getPropertiesArray();
      
      encoded += encodeProperties(props, comp);
      
      if (comp instanceof BComponent)
      {
        BComponent compos = (BComponent)comp;
        Property[] dynamicProps = compos.getDynamicPropertiesArray();
        // A comma is only needed when both lists are non-empty.
        if (props.length > 0 && dynamicProps.length > 0) encoded += ',';
        encoded += encodeProperties(dynamicProps, compos);
      }
      
      encoded += COMPLEX_END_CHAR;
    }
    
    return encoded;
  }
  
  
  
  private static final String parseComplexValue(String paramString)
  {
    String result = null;
    String rest = paramString.substring(1);
    // Depth starts at 1 for the opening char already skipped. Nested parentheses raise it and each
    // closing char lowers it.
    int depth = 1;
    int endPos = 0;
    // position of rest within the text following the opening char
    int offset = 0;
    
    // the nesting depth is tracked so that complex values may contain
    // further complex values.
    while (depth != 0)
    {
      int openParenPos = rest.indexOf(COMPLEX_START_CHAR);
      int closeParenPos = rest.indexOf(COMPLEX_END_CHAR);
      
      // If there is no matching closing char, everything after the opening char is returned.
      if (closeParenPos < 0)
      {
        endPos = -1;
        break;
      }
      
      if ((openParenPos >= 0 && openParenPos < closeParenPos))
      {
        depth += 1;
        offset += openParenPos + 1;
        rest = rest.substring(openParenPos + 1);
      }
      else if ((openParenPos >= 0 && closeParenPos < openParenPos) ||
          (openParenPos < 0 && closeParenPos >= 0))
      {
        depth -= 1;
        // endPos is measured in text after the opening char. For "(a=(b=1)),c=2" it ends at 7,
        // giving "a=(b=1)".
        endPos = offset + closeParenPos;
        offset += closeParenPos + 1;
        // as we remove the substring on the way in, we need to account for if it was the terminating condition.
        if (rest.length() > closeParenPos)
        {
          rest = rest.substring(closeParenPos + 1);
        }
        
      }
    }
    
    if (endPos >= 0)
    {
      result = paramString.substring(1, endPos + 1);
    }
    else
    {
      result = paramString.substring(1);
    }   
    
    return result;
  }
  
  /**
   * Default constructor.
   */
  public BTransformQuery()
  {
  }
  
  /**
   * Construct from encoded String.
   * 
   * @param body encoded OrdQuery value
   */
  public BTransformQuery(String body)
  {
    // Have to strip the scheme out if ord was supplied as single string.
    if (body.startsWith(BTransformScheme.TRANSFORM_SCHEME))
    {
      // The +1 also skips the ':' after the scheme name.
      body = body.substring(BTransformScheme.TRANSFORM_SCHEME.length() + 1);
    }
    
    // An empty body leaves the graph ord as BOrd.NULL and the parameters empty.
    if (body.length() > 0)
    {
      // The graph ord is the text before the first '?'. The parameters keep that leading '?'.
      int pos = body.indexOf(PARAM_SEPARATOR);
      
      if (pos >= 0)
      {
        String graphString = body.substring(0, pos);
        setGraphOrd(BOrd.make(graphString));
        setQueryParams(body.substring(pos));
      }
      else
      {
        setGraphOrd(BOrd.make(body));
      }
    }
  }
}
