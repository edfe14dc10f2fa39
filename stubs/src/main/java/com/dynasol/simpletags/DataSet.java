/*
 * Stand-in for SimpleTags' DataSet, which no registry serves: only the members that the calendar
 * and the display tags call. A real SimpleTags jar takes its place.
 */
package com.dynasol.simpletags;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Rows of named fields, each a String or a nested DataSet; one row at a time is current.
 */
public class DataSet
{
  private Vector rows = new Vector();
  private int row = -1;

  /**
   * Starts a new row and makes it current.
   */
  public void add()
  {
    addMap(new HashMap());
  }

  /**
   * Appends a row holding map and makes it current.
   */
  public void addMap(Map map)
  {
    rows.add(map);
    row = rows.size() - 1;
  }

  public void setRow(int row)
  {
    this.row = row;
  }

  public int size()
  {
    return rows.size();
  }

  public void set(String name, String value)
  {
    put(name, value);
  }

  public void set(String name, DataSet value)
  {
    put(name, value);
  }

  /**
   * Before any add the field goes into a first row.
   */
  private void put(String name, Object value)
  {
    if (row < 0)
      add();
    getMap().put(name, value);
  }

  public Map getMap()
  {
    return row < 0 ? null : (Map) rows.get(row);
  }

  public Object get(String name)
  {
    return row < 0 ? null : getMap().get(name);
  }

  /**
   * Null where the field is absent or not a String.
   */
  public String getData(String name)
  {
    Object value = get(name);
    return value instanceof String ? (String) value : null;
  }

  /**
   * Null where the field is absent or not a DataSet.
   */
  public DataSet getDataSet(String name)
  {
    Object value = get(name);
    return value instanceof DataSet ? (DataSet) value : null;
  }
}
