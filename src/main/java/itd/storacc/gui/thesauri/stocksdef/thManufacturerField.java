package itd.storacc.gui.thesauri.stocksdef;

/**
 * Расширение поля класса справочника "Завод производитель". 
 */
public class thManufacturerField extends itd.storacc.gui.thesauri.catnumbers.thManufacturerField {

  /**
   * Binds the manufacturer field to the stock definition's manufacturerId property.
   */
  @Override
  public String getFieldName() {
    return "manufacturerId";
  }

}
