/*
 * Wraps a work-order-group picker stub and turns the group it holds into a locate condition on
 * worderGroupId. The stub is both the visible component and the source of the agent whose primary
 * key drives the filter.
 */
package bellarel.thesauri.worders;

import itd.dt.dtException;
import itd.mq.sql.mqSQLFilter;
import itd.th.gui.thComponent;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import bellarel.thesauri.wordergroups.WorderGroupIdAliasNameVerticalStub;

/** Перегруженный класс для фильтрации журнала ремонтных работ по группам ремонтных работ */
public class thWOrdersWOrderGroupField extends thComponent
{
  /** Название поля по которому фильтруются записи */
  public static final String FIELD_NAME = "worderGroupId";

  private WorderGroupIdAliasNameVerticalStub worderGroupField;

  public thWOrdersWOrderGroupField()
  {
    initComponents();
  }

  private void initComponents()
  {
    this.worderGroupField = new WorderGroupIdAliasNameVerticalStub();

    setLayout(new BorderLayout());
    // At NORTH the stub keeps its preferred height instead of stretching.
    add(worderGroupField, BorderLayout.NORTH);
  }

  @Override
  public JComponent getComponent()
  {
    return worderGroupField;
  }

  @Override
  public thLocateOptionsSet getLocateOptions()
  {
    String mSQL = null;
    thAgent mAgent = this.worderGroupField.getThAgent();
    if (mAgent != null) {
      Object pk = mAgent.getVOPrimaryKey();
      // Only numeric keys give a condition, e.g. key 7 yields " (worderGroupId=7) "; with no
      // agent, no key or a non-number, mSQL stays null.
      if ((pk != null) && ((pk instanceof Number))) {
        mSQL = " (worderGroupId=" + pk + ") ";
      }
    }
    return new thLocateOptionsSet(new mqSQLFilter(mSQL));
  }

  /**
   * Устанавливает группу ремонтных работ по целочисленному первичному ключу
   */
  public void initByWorderGroupPK(Object pk)
  {
    this.worderGroupField.initByPK(pk);
  }

  @Override
  public void clear()
  {
    try
    {
      // A null key resets the stub's agent to no group; a dtException from this is dropped, so
      // clear returns normally.
      this.worderGroupField.getAgent().initByKey(null);
    } catch (dtException e)
    {
    }
  }
}
