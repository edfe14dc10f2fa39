/*
 * Stand-in for a SimpleTags display tag, which no registry serves: prints a named field of the
 * nearest enclosing DataSetProviderTag, and nothing where the field is missing.
 */
package com.dynasol.simpletags;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class DataTag extends TagSupport
{
  private String name;

  public void setName(String name)
  {
    this.name = name;
  }

  public int doStartTag() throws JspTagException
  {
    DataSetProviderTag provider = (DataSetProviderTag) findAncestorWithClass(this, DataSetProviderTag.class);
    String value = provider.getData(name);
    try
    {
      if (value != null)
        pageContext.getOut().print(value);
      return SKIP_BODY;
    }
    catch (IOException e)
    {
      throw new JspTagException(e.toString());
    }
  }
}
