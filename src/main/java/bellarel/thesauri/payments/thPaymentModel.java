/*
 * Shared label arrays whose positions match stored codes. For payment type, 1 is cash and 2 is
 * cashless, after an empty entry at 0. For document type, 0 is payments, 1 is return and 2 is
 * transfer.
 */
package bellarel.thesauri.payments;

import bellarel.util.texts;

public class thPaymentModel {
    public static String paymentTypeModel[] ={
        "",
        texts.getString("CalculationTypeCash"),
        texts.getString("CalculationTypeCashless")
    };

    public static String documentTypeModel[] ={        
        texts.getString("CalculationTypePayments"),
        texts.getString("CalculationTypeReturn"),
        texts.getString("CalculationTypeTransfer")
    };
}
