/*
 * A thSearch dialog bound to a given agent, constructible with either a Dialog or a Frame as
 * parent.
 */
package itd.storacc.gui.thesauri.stocksdef;

import itd.th.forms.thSearch;
import itd.th.thAgent;

import java.awt.Dialog;
import java.awt.Frame;

public class thStockDefSearch extends thSearch {

  public thStockDefSearch(Dialog parent, thAgent pAgent) {
    super(parent, pAgent);
  }

  public thStockDefSearch(Frame parent, thAgent pAgent) {
    super(parent, pAgent);
  }


  public void setDocumentFilterValue(Object pObj) {
    System.out.println(pObj);
  }

}
