package itd.storacc.gui.thesauri.engines;

/**
 * Поле фильтра двигателей по заводу-изготовителю.
 */
public class thManufacturerField extends itd.storacc.gui.thesauri.catnumbers.thManufacturerField {
}
