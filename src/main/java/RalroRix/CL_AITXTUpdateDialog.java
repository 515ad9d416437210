package RalroRix;

import Application.Controller.CL_Controller;

/**
 * <h1>CL_AITXTUpdateDialog</h1>
 * AI instruction of the SMS update dialog: same dialog as CL_AITXTAddDialog, OK runs the AI
 * on the text of the update dialog.
 */
public class CL_AITXTUpdateDialog extends CL_AITXTAddDialog {

	private static final long serialVersionUID = 5307761408829160633L;

	public CL_AITXTUpdateDialog(CL_Controller _controller) {
		super(_controller);
	}

	/**
	 * Only the target changes: the AI runs on the text of the update dialog instead of the add
	 * dialog.
	 */
	@Override
	protected void apply() {
		m_controller.getSmsUpdateDlg().aiApply();
	}
}
