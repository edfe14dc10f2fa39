/*
 * Stand-in for SimpleTags' DataSetProviderTag, which no registry serves: a tag whose body reads
 * its data through these calls. A real SimpleTags jar takes its place.
 */
package com.dynasol.simpletags;

public interface DataSetProviderTag
{
  public DataSet getDataSet(String name);
  public String getData(String name);
  public Object get(String name);
}
