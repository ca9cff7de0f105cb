package bellarel.forms;
import itd.dt.dtDoubleComponent;
import itd.dt.dtException;
import itd.dt.dtIntegerComponent;
import itd.dt.dtPropertyAccessException;
import itd.dt.dtStringComponent;
import itd.dt.requests.dtRemoteException;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.requests.dtVOServerManagerException;
import itd.dt.vo.dtUniversalField;
import itd.resources.appprop.AppPropertiesManager;
import itd.resources.appprop.AppProperty;
import itd.resources.appprop.AppPropertyException;
import itd.th.forms.thSearchPanel;
import itd.th.gui.thComboBoxPropAliasStub;
import itd.th.thAgent;
import itd.th.thItemDialog;
import itd.th.thItemResult;
import itd.th.vo.ThClass;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;
import org.peltalia.misha.report.draft.DraftReportData;
import org.peltalia.report.model.ReportElement;

import bellarel.Application;
import bellarel.BellaRelProps;
import bellarel.appprop.impl.dtAppPropertiesManagerFactory;
import bellarel.conf.BellarelI18nXML;
import bellarel.conf.BellarelProfileXML;
import bellarel.ejb3.entity.CustomerEntity;
import bellarel.ejb3.entity.JobEntity;
import bellarel.ejb3.entity.WorkOrderEntity;
import bellarel.gui.JobPriceField;
import bellarel.ns.nsNameStub;
import bellarel.thesauri.currencies.thCurrenciesAgent;
import bellarel.thesauri.customercontacts.thCustomerContactsAgent;
import bellarel.thesauri.workitems.thWorkItemsAgent;
import bellarel.util.texts;

@SuppressWarnings("serial")
public class WOrderEditor extends thItemDialog implements thItemResult, ActionListener {

	private static Logger log = org.apache.log4j.Logger.getLogger(WOrderEditor.class);

	private static final dtVOPropAlias JOBID_PROPERTY = new dtVOPropAlias("jobId");

	private static final Integer TESTING_WORK_ID = 2;

	private int iResult = 2;
	
    String workDiscountValueStr = null;
    
    private dtDoubleComponent ebpWorkOrderJobsSum;
    
    private dtDoubleComponent ebpWorkOrderComponentsSum;
    
    NumberFormat numberFormater = null;
    
    double sparePartsCostValue = 0;
    
    double workFinalCostValue = 0;
    
    private thComboBoxPropAliasStub<thCurrenciesAgent> ebpCurrency;
    
    private thComboBoxPropAliasStub ebpWorkOrderDetail;
    
    private javax.swing.JTextField ebpWorkOrderDetailName;
    
    private javax.swing.JLabel ebpWorkOrderName;
    
    private thSearchPanel jobsPanel;
    
    private nsNameStub nsAutomark;
    
    private nsNameStub nsCloseEmployeeId;
    
    private nsNameStub nsCustomer;
    
    private nsNameStub nsOpenEmployeeId;
    
    private JPanel paramsPanelHolder;
    
    private JTabbedPane tabbedPane;
    
    private JobPriceField totalCost;
    
    private dtIntegerComponent dt_messageActual;

    private dtStringComponent dt_worderName;
    
	private void printData() {
		try {
			DraftReportData reportData = new DraftReportData();
		    // make print data
		    ReportElement orderElement = new ReportElement();
		    orderElement.setName("WorkOrder");
		    reportData.addValue(orderElement);
		    getAgent().toXML(orderElement);
	        reformatDate(orderElement, "openDate");
	        reformatDate(orderElement, "closeDate");
		    
		    {
		    Date invoiceDate = (Date) getVOProperty(WorkOrderEntity.FLD_INVOICE_DATE);
        if (invoiceDate == null) {
          invoiceDate = (Date) getVOProperty(WorkOrderEntity.FLD_OPEN_DATE);
        }
        replaceDate(orderElement, "invoiceDate", invoiceDate);
        if (invoiceDate != null) {
          Calendar cal = Calendar.getInstance();
          cal.setTime(invoiceDate);
          cal.add(Calendar.DATE, BellarelProfileXML.getIntance().getOrderPaymentTimeLimit());
          reportData.addValue(new ReportElement("invoiceLastDate", 
                  BellarelI18nXML.getIntance().formatDate(cal.getTime())));
        }
		    }
		    reportData.addValue(new ReportElement("nowShort", BellarelI18nXML.getIntance().formatDate(new Date())));
		    
		    appendInnerEntityToXML(reportData, "Customer", nsCustomer.getThAgent().getVOClone());
		    
		    appendInnerEntityToXML(reportData, "CloseEmployee", nsCloseEmployeeId.getThAgent().getVOClone());
		    
		    appendInnerEntityToXML(reportData, "AutoMark", nsAutomark.getAgent().getVOClone());
		    
		    appendInnerEntityToXML(reportData, "Currency", ebpCurrency.getVO());
		     
		    // CustomerContacts
        {
          thCustomerContactsAgent contactsAgent = new thCustomerContactsAgent();
          contactsAgent.setCustomerId(nsCustomer.getThAgent().getVOPrimaryKey());
          ReportElement customerContactsElement = new ReportElement("CustomerContacts");
          for (dtVO contactVO : contactsAgent.locateThesauri(Arrays.asList(new dtUniversalField[] {bellarel.ejb3.entity.CustomerContactEntity.FLD_PRINT, 
        		  bellarel.ejb3.entity.CustomerContactEntity.FLD_PHONE, 
        		  bellarel.ejb3.entity.CustomerContactEntity.FLD_CONTACT, 
        		  ThClass.FLD_NAME})).getArray()) {
            if (contactVO.getProp(bellarel.ejb3.entity.CustomerContactEntity.FLD_PRINT) != null 
            		&& ((Integer) contactVO.getProp(bellarel.ejb3.entity.CustomerContactEntity.FLD_PRINT)).intValue() == 1) {
              ReportElement customerContactElement = new ReportElement("CustomerContact");
              customerContactElement.addValue(new ReportElement("Phone", 
            		  (Object)contactVO.getProp(bellarel.ejb3.entity.CustomerContactEntity.FLD_PHONE)));
              customerContactElement.addValue(new ReportElement("Contact", 
            		  (Object)contactVO.getProp(bellarel.ejb3.entity.CustomerContactEntity.FLD_CONTACT)));
              customerContactElement.addValue(new ReportElement("Comment", 
            		  (Object)contactVO.getProp(ThClass.FLD_NAME)));
              customerContactsElement.addValue(customerContactElement);
            }             
          }
          StringBuilder address = new StringBuilder();
          thAgent customersAgent = nsCustomer.getThAgent();
          Object[] customerEntities = new Object[] {customersAgent.getVOProperty(CustomerEntity.FLD_LEGAL_COUNTRY),
                                       customersAgent.getVOProperty(CustomerEntity.FLD_LEGAL_INDEX),
                                       customersAgent.getVOProperty(CustomerEntity.FLD_LEGAL_SCOPE),
                                       customersAgent.getVOProperty(CustomerEntity.FLD_LEGAL_REGION),
                                       customersAgent.getVOProperty(CustomerEntity.FLD_CITY),
                                       customersAgent.getVOProperty(CustomerEntity.FLD_ADDRESS),
                                       customersAgent.getVOProperty(CustomerEntity.FLD_LEGAL_HOUSE_NUMBER),
                                       customersAgent.getVOProperty(CustomerEntity.FLD_LEGAL_ROOM_NUMBER)};
          Arrays.stream(customerEntities)
                .filter(Objects::nonNull)
                .forEach(e -> address.append(e).append(", "));

          String agreementAddress = (address.length() < 3) ? "": address.toString().substring(0, address.length() - 2);
          customerContactsElement.addValue(new ReportElement("agreementAddress", agreementAddress));
          customerContactsElement.addValue(new ReportElement("agreementAccountName", 
        		  (Object) customersAgent.getVOProperty(CustomerEntity.FLD_AGREEMENT_ACCOUNT_NAME)));
          customerContactsElement.addValue(new ReportElement("agreementAccount", 
        		  (Object) customersAgent.getVOProperty(CustomerEntity.FLD_AGREEMENT_ACCOUNT)));
          customerContactsElement.addValue(new ReportElement("agreementBankName", 
        		  (Object) customersAgent.getVOProperty(CustomerEntity.FLD_AGREEMENT_BANK_NAME)));
          customerContactsElement.addValue(new ReportElement("agreementCodeName",
        		  (Object) customersAgent.getVOProperty(CustomerEntity.FLD_AGREEMENT_CODE_NAME)));
          customerContactsElement.addValue(new ReportElement("agreementCode", 
        		  (Object) customersAgent.getVOProperty(CustomerEntity.FLD_AGREEMENT_CODE )));
          reportData.addValue(customerContactsElement);
        }
		    
        reportData.addValue(new ReportElement("OpenEmployeeSignatureName", getEmployeeSignatureName(nsOpenEmployeeId)));
        reportData.addValue(new ReportElement("CloseEmployeeSignatureName", getEmployeeSignatureName(nsCloseEmployeeId)));
		    // WorkOrderDetail
		    if (getVersion() < 4000) {
                ReportElement detailElement = new ReportElement("Detail");
                detailElement.addValue(new ReportElement("name", ebpWorkOrderDetailName.getText()));
                detailElement.addValue(new ReportElement("alias", ebpWorkOrderDetailName.getText()));
                reportData.addValue(detailElement);
            } else {
                appendInnerEntityToXML(reportData, "Detail", ebpWorkOrderDetail.getThAgent().getVOClone());
            }
			
		    // Components
            makePrintComponentsData(reportData);

			// Jobs
            makePrintJobsData(reportData);
            
            makePrintPartsData(reportData);

		    if (workDiscountValueStr != null) {
			    reportData.addValue(new ReportElement("WorkDiscountValue", workDiscountValueStr));
		    }

		    // Total costs
        if (totalCost.getValue() == null) {
          reportData.addValue(new ReportElement("TotalValue_w_VAT", (String)null));          
          reportData.addValue(new ReportElement("TotalValue", (String)null));
          reportData.addValue(new ReportElement("TotalValueString", (String)null));
        } else {
          reportData.addValue(new ReportElement("TotalValue_w_VAT", 
        		  numberFormat(totalCost.getDouble() / (1 + Application.getVAT()/100d))));          
          reportData.addValue(new ReportElement("TotalValue", numberFormat(totalCost.getDouble())));          
          reportData.addValue(new ReportElement("TotalValueString", 
        		  BellarelI18nXML.getIntance().getCurrency(getCurrencyAlias()).spell(totalCost.getDouble())));
        }
		    
        try {
          // Chief
          String chiefName1 = dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_CHIEF_SURNAME).getStringValue();
          String chiefName2 = dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_CHIEF_NAME).getStringValue();
          String chiefName3 = dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_CHIEF_PATRONOMIC).getStringValue();
          String chiefFullName = "";
          String chiefShortName = "";
          if (chiefName1 != null && chiefName1.trim().length() != 0) {
            chiefShortName = chiefFullName = chiefName1.trim();
            if (chiefName2 != null && chiefName2.trim().length() != 0) {
              chiefFullName += (" " + chiefName2.trim());
              chiefShortName += (" " + chiefName2.trim().substring(0, 1) + ".");
            }
            if (chiefName3 != null && chiefName3.trim().length() != 0) {
              chiefFullName += (" " + chiefName3.trim());
              chiefShortName += (chiefName3.trim().substring(0, 1) + ".");
            }
          }
          reportData.addValue(new ReportElement("BellarelName", getBellarelName()));
          reportData.addValue(new ReportElement("ChiefFullName", chiefFullName));
          reportData.addValue(new ReportElement("ChiefShortName", chiefShortName));
          reportData.addValue(new ReportElement("Phone", dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_PHONE).getStringValue()));
          reportData.addValue(new ReportElement("Email", dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_EMAIL).getStringValue()));
          reportData.addValue(new ReportElement("City", dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_CITY).getStringValue()));
          reportData.addValue(new ReportElement("Address", dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_ADDRESS).getStringValue()));
          reportData.addValue(new ReportElement("PostIndex", dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_POST_INDEX).getStringValue()));
          reportData.addValue(new ReportElement("BellarelCheckTillNo", dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_CHECK_TILL_NO).getStringValue()));
          reportData.addValue(new ReportElement("VAT", Double.valueOf(Application.getVAT())));
        } catch (AppPropertyException ex) {
          Messenger.ShowError(ex);
        }
		    // i18n
        appendTextsFromTextBundle(reportData, "i18n", "bellarel-print");
        
        boolean worderIsClosed = getVOProperty(WorkOrderEntity.FLD_ACT_DATE) != null;
        boolean invoiceNoAssigned = getVOProperty(WorkOrderEntity.FLD_INVOICE_NO) != null;
		    OrderPrintDialog printForm = new OrderPrintDialog(reportData, ebpWorkOrderName.getText(), 
		    		worderIsClosed, invoiceNoAssigned, 
		    		(Integer)ebpWorkOrderDetail.getThAgent().getVOPrimaryKey());
		    // показываем отчеты (модально)
		    printForm.setVisible(true);
		    if (!invoiceNoAssigned && printForm.getInvoiceNo() != null) { // если еще не проставлен и во время печати
    			getAgent().setVOProperty(new dtVOPropAlias("invoiceNo"), printForm.getInvoiceNo().toString());
    			getAgent().save();
    		}
		    
		} catch (Exception e) {
			Messenger.ShowError(e);
		}
	}
  
    private String getBellarelName() {
      String bellarelName = "";
      try {
        AppProperty bellarelNameProperty = dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_NUMBER);
        if (bellarelNameProperty != null) {
          Integer digitNamePart = new Integer(bellarelNameProperty.getStringValue().replaceAll("[^\\d.]", ""));
          String stringNamePart = bellarelNameProperty.getStringValue().replaceAll("[\\d.]", "");
          bellarelName = String.format("%02d" +  stringNamePart, digitNamePart);
        } else {
          bellarelName = "";
        }
      } catch (AppPropertyException ex) {
        Messenger.ShowError(ex);
      }
      return bellarelName;
    }
    
    public Integer getId() {
		return (getAgent().getVOClass() == null)? null : (Integer)getAgent().getVOPrimaryKey();
    }
	
    private boolean isNew() {
		return getId() == null;
    }

    public <PT> PT getCustomerVOProperty(dtVOProp<PT> property) throws dtPropertyAccessException {
        return nsCustomer.getThAgent().<PT>getVOProperty(property);
    }

  private boolean orderHasOnlyTestWorks() {
    for (dtVO worderJob : getWorderJobs().getArray()) {
      thWorkItemsAgent workItemsAgent = new thWorkItemsAgent();
      try {
        workItemsAgent.initByKey(worderJob.getProp(JOBID_PROPERTY));
        Integer jobTypeId = workItemsAgent.getVOProperty(JobEntity.FLD_JOB_TYPE_ID);
        if (TESTING_WORK_ID.equals(jobTypeId)) {
          continue;
        } else {
          return false;
        }
      } catch (dtException ex) {
        log.error("Can't read workitem", ex);
      }
      
    }
    return true;
  }
    private void sendSmsEmailReady() {
		if (!isNew()) 
		try {
			boolean mark = orderHasOnlyTestWorks();
			String message = mark ? getReadyMessageOnlyTestWorks() : getReadyMessage();
			String subject = mark ? getReadyMessageSubjectOnlyTestWorks() : getReadyMessageSubject();
			if (dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_EMAIL_AVAILABLE).getBooleanValue()) {
				CustomerSendEmailSms sendSms = new CustomerSendEmailSms();
				sendSms.setWorderId(getId());
				sendSms.open(this, nsCustomer.getThAgent().getVOClone(), message, subject);
			} else {
				CustomerSendSms sendSms = new CustomerSendSms();
				sendSms.setWorderId(getId());
				sendSms.open(this, nsCustomer.getThAgent().getVOClone(), message);
			}
			dt_messageActual.setValue(1);
		} catch (AppPropertyException e) {
			Messenger.ShowError(e);
		}
    }
    /**
     * Возвращает текст сообщения о готовности.
     * @return текст сообщения о готовности
     * @throws AppPropertyException
     */
    private String getReadyMessage() throws AppPropertyException {
    	AppPropertiesManager appPropManager = dtAppPropertiesManagerFactory.getManager();
    	String address = (String) appPropManager.getProperty(BellaRelProps.BELLAREL_CITY).getValue();
    	address = address + ", " + (String) appPropManager.getProperty(BellaRelProps.BELLAREL_ADDRESS).getValue();
    	String phone = (String) appPropManager.getProperty(BellaRelProps.BELLAREL_PHONE).getValue();
    	String message = texts.getString("bellarel.SMS.OrderIsReady");
    	message = message.replaceAll("\\[ORDERNUM\\]", getId().toString());
    	message = message.replaceAll("\\[ADDRESS\\]", address);
    	message = message.replaceAll("\\[PHONE\\]", phone);
    	
    	return message;
    }
    
    /**
     * Возвращает тест хэдера сообщения о готовности.
     * @return тест хэдера сообщения о готовности
     */
    private String getReadyMessageSubject() {
    	String header = texts.getString("bellarel.Email.OrderIsReadyHeader");
    	header = header.replaceAll("\\[ORDERNUM\\]", getId().toString());
     	return header;
    }

    private String getReadyMessageOnlyTestWorks() throws AppPropertyException {
    	AppPropertiesManager appPropManager = dtAppPropertiesManagerFactory.getManager();
    	String phone = (String) appPropManager.getProperty(BellaRelProps.BELLAREL_PHONE).getValue();
    	String message = texts.getString("bellarel.SMS.OrderIsReadyOnlyTestingWork");
    	message = message.replaceAll("\\[ORDERNUM\\]", getId().toString());
    	message = message.replaceAll("\\[PHONE\\]", phone);    	
    	return message;
    }
    
    private String getReadyMessageSubjectOnlyTestWorks()  {
    	String header = texts.getString("bellarel.Email.OrderIsReadyHeaderOnlyTestingWork");
    	header = header.replaceAll("\\[ORDERNUM\\]", getId().toString());
     	return header;
    }

    private boolean commitAllData() {
        boolean result = false;
        try {
            // it need to refresh data in table if jobsPanel not opened
            jobsPanel.locate();
            recalculate();
            if (validateFields() && commitStock()) {
                //Сохранили в сумме стоймость комплектующих и работ (с учетом скидки на работу)
                //Сохраним их же в отдельности (будем использовать при следующем открытии заказа чтобы
                //проводить перерасчет)
                ebpWorkOrderComponentsSum.setValue(sparePartsCostValue);
                ebpWorkOrderJobsSum.setValue(workFinalCostValue);
                try {
				    boolean isNew = isNew();
        			getAgent().commit();
        			if (isNew) {
                        dt_worderName.setValue(createOrderName(getId()));
                        getAgent().commit();
        				setTitle(texts.getString("bellarel.WOrderEditor.title") + " №"+ebpWorkOrderName.getText());
        			}
        			iResult = 1;
                    result = true;
                } catch(dtRemoteException e){
					Throwable re = e.getRootCause();
					if (re != null && re instanceof dtVOServerManagerException && "ACTDATE_NOTNULL".equals(((dtVOServerManagerException)re).getErrorCode())) {
                        Messenger.ShowMessage(texts.getString("WOrderEditorOrderIsClosed"));
                        return false;
					} else
						throw e;
                }

                hideComponents();
		        if (tabbedPane.getSelectedComponent().equals(paramsPanelHolder)) {
		        	initParamsPanel();
		        }
		        initStockPanel();
		        initJobsPanel();
		        initCustomerComponentsPanel();
		        initEmailContact();
            }
            
        } catch (Exception ex) {  
            Messenger.ShowError(ex);
		}
		return result;
	}

    	
    public static String createOrderName(int id) {
      try {
        String bellarelNumber = dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_NUMBER).getStringValue();
        bellarelNumber = (bellarelNumber == null) ? "" : "." + bellarelNumber;
        return String.format("%d%s", id, bellarelNumber);
      } catch (AppPropertyException ex) {
          Messenger.ShowError(ex);
      }
      return "";
    }
    
    String numberFormat(Number val) {
        return numberFormat(val, 2);
    }
    
    String numberFormat(Number val, int decimalPlaces) {
        if (val != null)
            return numberFormat(val.doubleValue(), decimalPlaces);
        else
            return "";
    }

    /**
     * Возвращает строку в формате часы:минуты
     * @param seconds
     * @return
     */
    String timePeriodFormat(Number seconds) {
        if (seconds == null) {
            return "";
        }
        int m = seconds.intValue()/60;
        int h = m/60;
        m -= h*60;
        return Integer.toString(h) + ":" + (m<10?"0":"") + Integer.toString(m);
    }

    String numberFormat(double val) {
        return numberFormat(val, 2);
    }
    
    NumberFormat getNumberFormater() {
        if (numberFormater == null) {
            numberFormater = NumberFormat.getInstance();
            if (numberFormater instanceof DecimalFormat) {
            	DecimalFormatSymbols ds = new DecimalFormatSymbols();
            	ds.setDecimalSeparator('.');
            	((DecimalFormat)numberFormater).setDecimalFormatSymbols(ds);
                ((DecimalFormat)numberFormater).setMaximumFractionDigits(2);
                ((DecimalFormat)numberFormater).setMinimumFractionDigits(2);
                ((DecimalFormat)numberFormater).setMinimumIntegerDigits(1);
                ((DecimalFormat)numberFormater).setGroupingUsed(false);
            }
        }
        return numberFormater;
    }
    
    String numberFormat(double val, int decimalPlaces) {

        getNumberFormater().setMaximumFractionDigits(decimalPlaces);
        getNumberFormater().setMinimumFractionDigits(decimalPlaces);
        return getNumberFormater().format(val);
    }

    //Общая стоймость =
    //Стоймость комплектующих + стоимость всех работ
    double getTotalOrderCost() {
        return sparePartsCostValue + workFinalCostValue;
    }
   
    private double calculateComponentCostValue(Number price, Number amount, Number discount) {
        double value = amount.intValue() * price.doubleValue();
        return value - ((discount != null)?(value*discount.intValue()/100d):0);
    }    
    
    private static dtVOPropAlias pricePropAlias = new dtVOPropAlias("price");
    private static dtVOPropAlias amountPropAlias = new dtVOPropAlias("amount");
    private static dtVOPropAlias discountPropAlias = new dtVOPropAlias("discount");
    private static dtVOPropAlias catNumberIdPropAlias = new dtVOPropAlias("catNumberId");
    private static dtVOPropAlias quantity = new dtVOPropAlias("quantity");
    private static dtVOPropAlias name = new dtVOPropAlias("name");    
    private double calculateComponentCostValue(dtVO pStockDef) throws dtPropertyAccessException {
        return calculateComponentCostValue((Number)pStockDef.getProp(WOrderEditor.pricePropAlias), 
                               (Number)pStockDef.getProp(WOrderEditor.amountPropAlias),
                               (Number)pStockDef.getProp(WOrderEditor.discountPropAlias));
    }    

}
