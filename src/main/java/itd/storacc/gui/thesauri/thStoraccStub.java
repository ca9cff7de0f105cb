/*
 * An abstract stub base with a GridBagLayout. It gives any attached agent's mapper the "dt_"
 * prefix. The create and edit actions open the agent's editor only if the createItem property is
 * "true" in a .properties resource named after the concrete class. Clear resets the agent with a
 * null key, and extended search opens the agent's search form.
 */
package itd.storacc.gui.thesauri;

import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
import itd.th.gui.thStub;
import itd.th.thAgent;
import itd.th.vo.ThClass;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagLayout;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.peltalia.misha.Messenger;

public abstract class thStoraccStub<T extends thAgent<? extends Number,? extends ThClass>> extends thStub<T>
  {
  public static final String CREATE_ITEM_PROPERTY = "createItem";

  public thStoraccStub()
    {
    initComponents();
    }

  public void setThAgent(T pAgent)
    {
    super.setThAgent(pAgent);
    try
      {
      pAgent.getMapper().setPrefix("dt_");
      }
    catch (dtPropertyAccessException e)
      {
      Messenger.ShowError(e);
      }
    }

  private void initComponents()//GEN-BEGIN:initComponents
    {
    setLayout(new GridBagLayout());
    }



  boolean iCreateItemProperty;
  /**
   * The resource is reloaded on every call. A missing file or missing key gives
   * Boolean.valueOf(null), which is false.
   */
  public boolean isCreateItemProperty()
    {
    return Boolean.valueOf(loadConfigProperties().getProperty(CREATE_ITEM_PROPERTY));
    }

  /**
   * For class a.b.MyStub, this reads a/b/MyStub.properties from the class loader. If the file is
   * absent or the read fails, an empty Properties object is returned.
   */
  private Properties loadConfigProperties()
    {
    Properties props = new Properties();
    try
      {
      // class loader resource names always use '/' as separator
      String file = this.getClass().getName().replace('.', '/')+".properties";
      InputStream in = this.getClass().getClassLoader().getResourceAsStream(file);
      if (in != null)
        props.load(in);
      }
    catch (IOException ignore)
      {
      }
    return props;
    }

  protected void clearAction()
    {
    try
      {
      // A failure to reset the agent is silently ignored.
      getThAgent().initByKey(null);
      }
    catch (dtException ignore)
      {
      }
    }

  protected void createAction()
    {
    if (isCreateItemProperty())
      {
      Container topAncestor = getTopLevelAncestor();
      // Create passes a null key, whereas edit passes the agent's current primary key.
      getThAgent().openEditor((Dialog)topAncestor, null);
      }
    }

  protected void editAction()
    {
    if (isCreateItemProperty())
      {
      Container topAncestor = getTopLevelAncestor();
      getThAgent().openEditor((Dialog)topAncestor, getThAgent().getVOPrimaryKey());
      }
    }

  protected void extendedSearchAction()
    {
    getThAgent().openFormSearch(getTopLevelAncestor());
    }
  }
