package bellarel.forms;

import elma.storacc.ejb3.entity.CatNumberEntity;
import itd.beans.datetime.DateTimeFieldPanel;
import itd.dt.dtException;
import itd.dt.dtExecutor;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResult;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.vo.dtUniversalField;
import itd.resources.TextBundle;
import itd.resources.TextBundleFactory;
import itd.resources.appprop.AppProperty;
import itd.resources.appprop.AppPropertyException;
import itd.storacc.gui.thesauri.catnames.thCatNamesAgent;
import itd.storacc.gui.thesauri.catnumbers.thCatNumbersAgent;
import itd.storacc.gui.thesauri.manufacturers.thManufacturersAgent;
import itd.storacc.gui.thesauri.measunits.thMeasUnitsAgent;
import itd.storacc.gui.thesauri.shipments.ShipmentDocumentStockDefPanel;
import itd.th.forms.thSearchPanel;
import itd.th.gui.thComboBoxPropAliasStub;
import itd.th.thAgent;
import itd.th.thItemDialog;
import itd.th.thItemEditor;
import itd.th.thItemResult;
import itd.th.vo.ThClass;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import org.peltalia.misha.Messenger;
import org.peltalia.misha.report.draft.DraftReportData;
import org.peltalia.report.model.ReportElement;

import bellarel.Application;
import bellarel.BellaRelProps;
import bellarel.appprop.impl.dtAppPropertiesManagerFactory;
import bellarel.conf.BellarelI18nXML;
import bellarel.ejb3.entity.EmployeeEntity;
import bellarel.ejb3.entity.WOrderJobEntity;
import bellarel.ejb3.entity.WOrderParamEntity;
import bellarel.ns.nsNameStub;
import bellarel.ratio.BellarelRatioCalculatorsLoader;
import bellarel.thesauri.components.CustomerComponentsPanel;
import bellarel.thesauri.customercontacts.thCustomerContactsAgent;
import bellarel.thesauri.detailparams.thDetailParamsAgent;
import bellarel.thesauri.jobs.thJobsAgent;
import bellarel.thesauri.worderparams.WOrderParamEditorPanel;
import bellarel.thesauri.worderparams.thWOrderParamsAgent;
import bellarel.thesauri.worders.thWOrdersAgent;
import bellarel.thesauri.workitems.thWorkItemsAgent;
import bellarel.util.texts;

@SuppressWarnings("serial")
public class WOrderEditor extends thItemDialog implements thItemResult, ActionListener
{
	private static dtVOPropAlias pricePropAlias = new dtVOPropAlias("price");
	private static dtVOPropAlias amountPropAlias = new dtVOPropAlias("amount");
	private static dtVOPropAlias catNumberIdPropAlias = new dtVOPropAlias("catNumberId");

	private static dtVOPropAlias quantity = new dtVOPropAlias("quantity");
	private static dtVOPropAlias name = new dtVOPropAlias("name");

	private JCheckBox closeActCheckBox;
	private DateTimeFieldPanel doBeforeDatePanel;
	private JCheckBox ebpWaitingComponents;
	private thComboBoxPropAliasStub ebpWorkOrderDetail;
	private JTextField ebpWorkOrderDetailName;
	private DateTimeFieldPanel ebpWorkOrderOpenDate;

	private thSearchPanel jobsPanel;

	private nsNameStub nsCloseEmployeeId;
	private nsNameStub nsCustomer;
	private nsNameStub nsOpenEmployeeId;
	private ShipmentDocumentStockDefPanel stockDefPanel;
	private CustomerComponentsPanel customerComponentsPanel;

	private  void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) 
	{
		closeWindow();
	}

	private  void printActionPerformed(java.awt.event.ActionEvent evt) 
	{
		if (isNew())
		{
			Messenger.ShowMessage(texts.getString("PrintNewWOrderMessage"));
			return;
		}
		if (commitAllData())
			printData();
	}

	private  void saveButtonActionPerformed(java.awt.event.ActionEvent evt) 
	{
		this.commitAllData();
	}

	private  void okButtonActionPerformed(java.awt.event.ActionEvent evt) 
	{
		if (this.commitAllData())
			this.closeWindow();
	}

	private boolean validateFields() throws Exception
	{
		if (nsCustomer.getAgent().getVOPrimaryKey() == null)
		{
			Messenger.ShowMessage(texts.getString("OrderEditorNoCustomer"));
			return false;
		}

		thCustomerContactsAgent custContAgent = new thCustomerContactsAgent();
		custContAgent.setCustomerId(nsCustomer.getAgent().getVOPrimaryKey());
		if (custContAgent.locateThesauri().size() == 0)
		{
			Messenger.ShowMessage(texts.getString("OrderEditorNoCustomerContact"));
			return false;
		}

		if (!this.isClosed())
		{
			if (nsOpenEmployeeId.getAgent().getVOPrimaryKey() == null)
			{
				Messenger.ShowMessage(texts.getString("OrderEditorNoOpenEmployee"));
				return false;
			}

			if (closeActCheckBox.isSelected() &&
				nsCloseEmployeeId.getAgent().getVOPrimaryKey() == null)
			{
				Messenger.ShowMessage(texts.getString("OrderEditorNoCloseEmployee"));
				return false;
			}
		}

		if (this.getVersion() < 4000) 
		{
			if (ebpWorkOrderDetailName.getText().length() == 0) 
			{
				Messenger.ShowMessage(texts.getString("OrderEditorNoOrderDetail"));
				return false;
			}
		}
		else 
		{
			if (ebpWorkOrderDetail.getThAgent().getVOPrimaryKey() == null) 
			{
				Messenger.ShowMessage(texts.getString("OrderEditorNoOrderDetail"));
				return false;
			}
		}

		if (ebpWorkOrderOpenDate.getTime() == null)
		{
			Messenger.ShowMessage(texts.getString("OrderEditorNoOpenDate"));
			return false;
		}

		if (!this.isClosed())
		{
			if (closeActCheckBox.isSelected())
			{
				String errMess = this.checkJobsToCloseOrder();
				if (errMess != null)
				{
					Messenger.ShowMessage(errMess);
					return false;
				}

				if (ebpWaitingComponents.isSelected())
				{
					Messenger.ShowMessage(texts.getString("OrderEditorWaitingForComponents"));
					return false;
				}
			}
			//WorderExecutorEditor (if isn't open)
			try {
				if (!thWOrdersAgent.checkIfWorderIsOpen(this.getId())) {
					Messenger.ShowMessage(texts.getString("bellarel.WorderExecutorEditor.worderIsClosed"));
					return false;
				}
			}
			catch (dtException ex) {
				Messenger.ShowError(ex);
				return false;
			}
		}
		
		if ((doBeforeDatePanel.getTime() != null)
				&& (ebpWorkOrderOpenDate.getTime() != null) 
				&& (doBeforeDatePanel.getTime().getTimeInMillis() < ebpWorkOrderOpenDate.getTime().getTimeInMillis())) {
			Messenger.ShowMessage(texts.getString("bellarel.Workshop.worder.doBeforeLesThenEbpWorkOrderOpenDate"));
			return false;
		}
		
		return true;
	}

	static void appendInnerEntityToXML(DraftReportData appendable, String rootTagName, thItemEditor editor) throws dtException 
	{
		final ReportElement entityValue = new ReportElement(rootTagName);
		editor.getAgent().toXML(entityValue);
		appendable.addValue(entityValue);
	}
	
	public static void appendTextsFromTextBundle(DraftReportData appendable, String rootTagName, String textBundleId) 
	{
	
		final ReportElement textsValue = new ReportElement(rootTagName);
		textsValue.addValue(new ReportElement("Country", Locale.getDefault().getCountry()));
		textsValue.addValue(new ReportElement("Language", Locale.getDefault().getLanguage()));
		
		final TextBundle textBundle = TextBundleFactory.getTextBundle(textBundleId);
		textBundle.getKeys().forEach(
			(key) -> {
				textsValue.addValue(new ReportElement(key, textBundle.getString(key)));
			});

		appendable.addValue(textsValue);
	}
	
	void appendInnerEntityToXML(DraftReportData appendable, String rootTagName, thAgent agent, Object id) throws dtException 
	{
		agent.initByKey(id);
		appendInnerEntityToXML(appendable, rootTagName, agent.getVOClone());
	} 

	void appendInnerEntityToXML(DraftReportData appendable, String rootTagName, dtVO entity) throws dtException 
	{
		final ReportElement entityValue = new ReportElement(rootTagName);
		for (dtUniversalField f : entity.getVOClass().getPersistentFields()) 
		{
			entityValue.addValue(new ReportElement(f.getAlias(), (Object) entity.getProp(f)));
		}
		appendable.addValue(entityValue);
	}
	
	private String getSectionName(String section)
	{
		try 
		{
			AppProperty countryProp = 
				dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_COUNTRY);
			
			if (countryProp == null)
				//Отчет для всех стран
				return section;
			
			String country = countryProp.getStringValue();
			if (!country.equalsIgnoreCase("BY"))
				return section;
			
			//РБ
			section += country;
			return section;
		}
		catch (AppPropertyException e)
		{
			System.out.println(e.getMessage());
		}
		
		return section;
	}

	protected void makePrintComponentsData(DraftReportData appendable) throws Exception 
	{
		if (stockDefPanel.getVOArray().size() > 0) 
		{
			ReportElement detailValue = new ReportElement();
			detailValue.setName(getSectionName("StockComponents"));

			dtResultSet results = stockDefPanel.getStockDefResultSet();

			thCatNumbersAgent catNumbersAgent = new thCatNumbersAgent();
			thCatNamesAgent catNamesAgent = new thCatNamesAgent();
			thManufacturersAgent manufacturersAgent = new thManufacturersAgent();
			thMeasUnitsAgent measUnitsAgent = new thMeasUnitsAgent();

			for (dtVO stockDefVO : stockDefPanel.getVOArray().getArray()) 
			{
				Number price = (Number) stockDefVO.getProp(pricePropAlias);
				Number amount = (Number) stockDefVO.getProp(amountPropAlias);

				catNumbersAgent.initByKey(stockDefVO.getProp(catNumberIdPropAlias), results);
				final dtVO catnumberVO = catNumbersAgent.getVOClone();
				catNamesAgent.initByKey(catnumberVO.getProp(CatNumberEntity.FLD_CAT_NAME_ID), results);
				final dtVO catnameVO = catNamesAgent.getVOClone();
				manufacturersAgent.initByKey(catnumberVO.getProp(CatNumberEntity.FLD_MANUFACTURER_ID), results);
				measUnitsAgent.initByKey(catnumberVO.getProp(CatNumberEntity.FLD_MEAS_UNIT_ID), results);
				final dtVO measUnitVO = measUnitsAgent.getVOClone();

				double calcSum = calculateComponentCostValue(stockDefVO);

				final ReportElement componentValue = new ReportElement();
				componentValue.setName("ObjArrTableModelRow");
				componentValue.addValue(new ReportElement("Комплектующие", (Object) catnameVO.getProp(ThClass.FLD_NAME)));
				componentValue.addValue(new ReportElement("Комплектующие_full",
						catnameVO.getProp(ThClass.FLD_NAME) + ", " + catnumberVO.getProp(ThClass.FLD_NAME)));
				componentValue.addValue(new ReportElement("З_ч_зак", ""));
				componentValue.addValue(new ReportElement("Ед", (Object) measUnitVO.getProp(ThClass.FLD_ALIAS)));
				componentValue.addValue(new ReportElement("К-во", amount));

				componentValue.addValue(new ReportElement("Цена", numberFormat(price)));
				componentValue.addValue(new ReportElement("Сумма", numberFormat(new Double(calcSum))));
				double price_w_VAT = round4(price.doubleValue() / (1.0 + Application.getVAT()/100.0));
				componentValue.addValue(new ReportElement("price_w_VAT", numberFormat(new Double(price_w_VAT), 4)));
				componentValue.addValue(new ReportElement("resultPrice_w_VAT", numberFormat(new Double(price_w_VAT * amount.intValue()), 4)));

				detailValue.addValue(componentValue);
			}

			appendable.addValue(detailValue);
		}

	}

	protected void makePrintPartsData(DraftReportData appendable) throws Exception 
	{
		if (customerComponentsPanel.getVOArray().size() > 0) 
		{
			ReportElement detailValue = new ReportElement();
			detailValue.setName(getSectionName("Parts"));

			for (dtVO stockDefVO : customerComponentsPanel.getVOArray().getArray()) 
			{

				final ReportElement componentValue = new ReportElement();
				componentValue.setName("ObjArrTableModelRow");
				componentValue.addValue(new ReportElement("Запчасти", (Object) stockDefVO.getProp(name)));
				componentValue.addValue(new ReportElement("К-во", (Object) stockDefVO.getProp(quantity)));

				detailValue.addValue(componentValue);
			}

			appendable.addValue(detailValue);
		}
	}

	private void makePrintJobParametersData(ReportElement jobValue, Integer jobId, 
			HashMap<Integer, dtVO> detailParams, HashMap<Integer, dtVO> deptParams) throws Exception
	{
		ReportElement parameters = new ReportElement("Parameters");

		for (Integer detailParamId : BellarelRatioCalculatorsLoader.getDetailParamIdsWorkitemDependsOn(jobId))
		{
			dtVO detailParamVO = detailParams.get(detailParamId);
			dtVO deptParamVO = deptParams.get(detailParamId);

			if (detailParamVO != null && deptParamVO != null)
			{
				ReportElement parameter = new ReportElement("Parameter");

				parameter.addValue(new ReportElement("id", detailParamId));
				parameter.addValue(new ReportElement("Name", (Object) detailParamVO.getProp(ThClass.FLD_NAME)));

				dtVO ratioParamValue = BellarelRatioCalculatorsLoader.getCachedParamValue(
						(Integer) deptParamVO.getProp(WOrderParamEntity.FLD_PARAM_VALUE_ID));

				if (ratioParamValue == null)
					parameter.addValue(new ReportElement(
							"Value", (Object) WOrderParamEditorPanel.toString(deptParamVO.getProp(WOrderParamEntity.FLD_VALUE))));
				else
					parameter.addValue(new ReportElement(
							"Value", (Object) ratioParamValue.getProp(ThClass.FLD_NAME)));

				parameters.addValue(parameter);
			}
		}

		jobValue.addValue(parameters);
	}

	private void makePrintJobData(DraftReportData appendable, 
			HashMap<Integer, dtVO> detailParams, HashMap<Integer, dtVO> deptParams) throws Exception 
	{
		ReportElement detailValue = new ReportElement(getSectionName("Jobs"));
		Double sum;

		dtResultSet results = null;

		thAgent jobsAgent;
		if (this.getVersion() < 4000)
			jobsAgent = new thJobsAgent();
		else
			jobsAgent = new thWorkItemsAgent();

		for (Iterator i = jobsPanel.getVOArray().iterator(); i.hasNext(); ) 
		{
			final dtVO jobVO = (dtVO) i.next();

			Integer quantity = (Integer) jobVO.getProp(WOrderJobEntity.FLD_QUANTITY);
			Double jobPrice = (Double) jobVO.getProp(WOrderJobEntity.FLD_JOB_PRICE);
			Double discountSum = (Double) jobVO.getProp(WOrderJobEntity.FLD_DISCOUNT_SUM);
			Double discountPercent = (Double) jobVO.getProp(WOrderJobEntity.FLD_DISCOUNT_PERCENT);

			final ReportElement jobValue = new ReportElement("ObjArrTableModelRow");

			jobsAgent.initByKey(jobVO.getProp(WOrderJobEntity.FLD_JOB_ID), results);
			final dtVO jobNameVO = jobsAgent.getVOClone();

			jobValue.addValue(new ReportElement("Робота", (Object) jobNameVO.getProp(ThClass.FLD_NAME)));
			jobValue.addValue(new ReportElement("Робота_скор", (Object) jobNameVO.getProp(ThClass.FLD_ALIAS)));
			jobValue.addValue(new ReportElement("Екка", (Object) jobNameVO.getProp(new dtVOPropAlias("ekka"))));
			jobValue.addValue(new ReportElement("шт_", quantity));

			jobValue.addValue(new ReportElement("ціна", jobPrice == null ? null : numberFormat(jobPrice)));

			sum = (jobPrice == null ? null : Double.valueOf(jobPrice.doubleValue() * quantity.intValue()));

			jobValue.addValue(new ReportElement("сума", jobPrice == null ? null : numberFormat(sum)));
			jobValue.addValue(new ReportElement("зн_p", numberFormat(discountSum)));
			jobValue.addValue(new ReportElement("зн_", numberFormat(discountPercent != null ? discountPercent : new Double(0))));

			String result = jobPrice == null ? null : numberFormat(new Double(
					sum.doubleValue() - (discountSum != null ? discountSum.doubleValue() : 0.0)));

			jobValue.addValue(new ReportElement("ціна_зі_знижкою",
					result == null ? null : quantity == 0 ? numberFormat(0.0) : numberFormat(new Double(result) / quantity)));
			jobValue.addValue(new ReportElement("разом", result));//суммарная цена (может отличатся от ціна_зі_знижкою * quantity)
			
			if (jobPrice == null)
			{
				jobValue.addValue(new ReportElement("price_w_VAT", null));
				jobValue.addValue(new ReportElement("resultPrice_w_VAT", null));
			}
			else
			{
				Double jobPriceWithDiscount = jobPrice - (discountPercent != null ? jobPrice.doubleValue() * discountPercent.intValue() / 100.0 : 0.0);
				double price_w_VAT = round4(jobPriceWithDiscount / (1.0 + Application.getVAT()/100.0));
				jobValue.addValue(new ReportElement("price_w_VAT", numberFormat(new Double(price_w_VAT), 4)));
				jobValue.addValue(new ReportElement("resultPrice_w_VAT", numberFormat(new Double(price_w_VAT * quantity.intValue()), 4)));
			}
			
			jobValue.addValue(new ReportElement("ratio", timePeriodFormat((Number) jobVO.getProp(WOrderJobEntity.FLD_RATIO))));

			if (detailParams != null && deptParams != null)
				makePrintJobParametersData(jobValue, (Integer) jobNameVO.getPrimaryKey(), detailParams, deptParams);

			detailValue.addValue(jobValue);
		}

		appendable.addValue(detailValue);
	}

	protected void makePrintJobsData(DraftReportData appendable) throws Exception 
	{
		if (jobsPanel.getVOArray().size() > 0) 
		{
			HashMap<Integer, dtVO> detailParams = null;
			HashMap<Integer, dtVO> deptParams = null;

			if (this.getVersion() >= 4000) 
			{
				dtRequestSet requestSet = new dtRequestSet();
				thWOrderParamsAgent deptAgent = new thWOrderParamsAgent();
				deptAgent.setWorderId(this.getId());
				thDetailParamsAgent detailAgent = new thDetailParamsAgent();
				detailAgent.setDetailId((Integer) ebpWorkOrderDetail.getThAgent().getVOPrimaryKey());

				dtRequestTally tallyDept = requestSet.add(new dtMetaQueryRequest(
						deptAgent.getThesauriMetaQuery(deptAgent.getAllPersistantQueryProperies(), null), 
						deptAgent.getVOClass()));
				dtRequestTally tallyDetail = requestSet.add(new dtMetaQueryRequest(
						detailAgent.getThesauriMetaQuery(detailAgent.getAllPersistantQueryProperies(), null), 
						detailAgent.getVOClass()));

				dtResultSet results = dtExecutor.getInstance().handleRequestSet(requestSet);

				dtResult resultDept = (dtResult) results.get(tallyDept);
				dtResult resultDetail = (dtResult) results.get(tallyDetail);

				if (resultDept instanceof dtExceptionResult)
				{
					Messenger.ShowError(((dtExceptionResult)resultDept).getException());
				}
				else if (resultDetail instanceof dtExceptionResult)
				{
					Messenger.ShowError(((dtExceptionResult)resultDetail).getException());
				}
				else
				{
					detailParams = new HashMap<Integer, dtVO>();
					for (dtVO vo : ((dtVOArray)resultDetail).getArray())
						detailParams.put((Integer)vo.getPrimaryKey(), vo);

					deptParams = new HashMap<Integer, dtVO>();
					for (dtVO vo : ((dtVOArray)resultDept).getArray())
						deptParams.put((Integer)vo.getProp(WOrderParamEntity.FLD_DETAIL_PARAM_ID), vo);
				}
			}

			makePrintJobData(appendable, detailParams, deptParams);
		}
	}

	private void replaceDate(ReportElement valueForEdit, String fieldName, Date value)
	{
		ReportElement elementForDate = valueForEdit.getElementByName(fieldName);
		if (elementForDate != null)
		{
			elementForDate.setValues(
				new Object[]{value == null ? "" :  BellarelI18nXML.getIntance().formatDate(value)});
		}
	}

	private void reformatDate(ReportElement valueForEdit, String fieldName) 
		throws dtPropertyAccessException
	{
		Date value = (Date) this.getVOProperty(new dtVOPropAlias(fieldName));
		replaceDate(valueForEdit, fieldName, value);
	}
	
	private String getEmployeeSignatureName(nsNameStub stub) throws dtPropertyAccessException 
	{
		String lastName = (String) stub.getThAgent().getVOProperty(EmployeeEntity.FLD_LAST_NAME);
		String firstName = (String) stub.getThAgent().getVOProperty(EmployeeEntity.FLD_FIRST_NAME);

		if (lastName == null)
		{
			return (String) stub.getThAgent().getVOProperty(ThClass.FLD_ALIAS);
		}
		if (firstName != null)
		{
			lastName = lastName.concat(" ").concat(firstName);
		}

		return lastName;
	}
	
	
}
