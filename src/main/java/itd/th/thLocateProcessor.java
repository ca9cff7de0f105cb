package itd.th;

import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.th.locate.thLocateOptionsSet;

import java.awt.Container;

/**
 * @see thForm#locate(java.awt.Container)
 */
public interface thLocateProcessor {
   /**
    * Вызывается из ф-ии поиска нужного экземпляра
    * @param parent Форма, на которой есть поле ввода искомого значения
    */
   public void processFindedData(Container parent, thAgent agent, thLocateOptionsSet locateOptions, dtResultSet results, dtRequestTally tally);
   /**
    * Starts a search with the given options, using parent as the form that holds the search input.
    */
   public void locate(thLocateOptionsSet locateOptions, Container parent);
}
