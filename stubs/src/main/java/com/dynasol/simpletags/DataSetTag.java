/*
 * Stand-in for a SimpleTags display tag, which no registry serves: repeats its body for each row
 * of a named nested DataSet of the nearest enclosing DataSetProviderTag, and provides the current
 * row to the body. A missing name repeats nothing.
 */
package com.dynasol.simpletags;

import javax.servlet.jsp.tagext.TagSupport;

public class DataSetTag extends TagSupport implements DataSetProviderTag
{
  private String name;
  private DataSet dataSet;
  private int row;

  public void setName(String name)
  {
    this.name = name;
  }

  public int doStartTag()
  {
    DataSetProviderTag provider = (DataSetProviderTag) findAncestorWithClass(this, DataSetProviderTag.class);
    dataSet = provider.getDataSet(name);
    row = -1;
    return doAfterBody() == EVAL_BODY_AGAIN ? EVAL_BODY_INCLUDE : SKIP_BODY;
  }

  public int doAfterBody()
  {
    row++;
    if (dataSet == null || row >= dataSet.size())
      return SKIP_BODY;
    dataSet.setRow(row);
    return EVAL_BODY_AGAIN;
  }

  public DataSet getDataSet(String name)
  {
    return dataSet.getDataSet(name);
  }

  public String getData(String name)
  {
    return dataSet.getData(name);
  }

  public Object get(String name)
  {
    return dataSet.get(name);
  }
}
