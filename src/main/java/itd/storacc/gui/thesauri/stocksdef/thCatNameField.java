package itd.storacc.gui.thesauri.stocksdef;

/**
 * Расширение поля класса справочника "Наименование каталожного номера". 
 */
public class thCatNameField extends itd.storacc.gui.thesauri.catnumbers.thCatNameField {

  /**
   * Binds the catalog name field to the stock definition's catNameId property.
   */
  @Override
  public String getFieldName() {
    return "catNameId";
  }

}
