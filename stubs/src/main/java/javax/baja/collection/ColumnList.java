// Stand-in for Niagara's javax.baja.collection.ColumnList, written from the seriesTransform module's calls.
package javax.baja.collection;

public interface ColumnList
{
  int size();
  Column get(int index);
  Column get(String name);
  Column[] list();
}
