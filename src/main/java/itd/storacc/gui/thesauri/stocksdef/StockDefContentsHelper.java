/*
 * Lets an implementer hand its dtResultSet to whoever asks.
 */
package itd.storacc.gui.thesauri.stocksdef;

import itd.dt.requests.dtResultSet;

public interface StockDefContentsHelper {

  dtResultSet getStockDefResultSet();

}
