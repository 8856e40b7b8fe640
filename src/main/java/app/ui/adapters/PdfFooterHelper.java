/*
 * An iText page-event handler that puts a footer on each page: a page label and a number that is
 * written only when the document closes. onOpenDocument creates a small template. onEndPage places
 * that same template on every page next to the current page number. onCloseDocument then writes
 * into the template, and the text shows on every page that references it. The template field is
 * shared by these callbacks and must exist before the first page ends.
 */
package app.ui.adapters;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.IOException;

public class PdfFooterHelper extends PdfPageEventHelper {
    private PdfTemplate template;

    private void writePageNumber(PdfWriter pdfWriter) {
        PdfPTable pdfPTable = new PdfPTable(3);
        try {
            // The relative widths 24:2:1 over a locked total of 527 points give columns of about
            // 468.4, 39.0 and 19.5 points (527 × 24 / 27, and so on).
            pdfPTable.setWidths(new int[]{24, 2, 1});
            pdfPTable.setTotalWidth(527.0f);
            pdfPTable.setLockedWidth(true);
            pdfPTable.getDefaultCell().setFixedHeight(40.0f);
            pdfPTable.getDefaultCell().setBorder(1);
            pdfPTable.getDefaultCell().setBorderColor(BaseColor.LIGHT_GRAY);
            // Alignment 1 centres the label at x = 550, y = 30. The font is loaded from assets
            // with Identity-H encoding and embedded, so the label's glyphs are available.
            ColumnText.showTextAligned(pdfWriter.getDirectContent(), 1, new Phrase("صفحة:" + pdfWriter.getPageNumber(), new Font(BaseFont.createFont("assets/fonts/tahoma.ttf", "Identity-H", true), 12.0f, 1, BaseColor.BLACK)), 550.0f, 30.0f, 0.0f, 0, 0);
            // The template left of the label shows the page count that onCloseDocument writes.
            pdfWriter.getDirectContent().addTemplate(this.template, 500.0f, 24.0f);
        } catch (DocumentException e) {
            // ExceptionConverter wraps the checked DocumentException in an unchecked one, because
            // the page-event callbacks cannot throw checked exceptions.
            throw new ExceptionConverter(e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override // com.itextpdf.text.pdf.PdfPageEventHelper, com.itextpdf.text.pdf.PdfPageEvent
    public void onCloseDocument(PdfWriter pdfWriter, Document document) {
        // Alignment 2 right-aligns the number at x = digits × 5 inside the 30 × 16 template. For
        // 12, x = 10, so the text ends 10 points from the template's left edge.
        ColumnText.showTextAligned(this.template, 2, new Phrase(String.valueOf(pdfWriter.getPageNumber()), new Font(Font.FontFamily.HELVETICA, 8.0f)), String.valueOf(pdfWriter.getPageNumber()).length() * 5, 6.0f, 0.0f);
    }

    @Override // com.itextpdf.text.pdf.PdfPageEventHelper, com.itextpdf.text.pdf.PdfPageEvent
    public void onEndPage(PdfWriter pdfWriter, Document document) {
        writePageNumber(pdfWriter);
    }

    @Override // com.itextpdf.text.pdf.PdfPageEventHelper, com.itextpdf.text.pdf.PdfPageEvent
    public void onOpenDocument(PdfWriter pdfWriter, Document document) {
        this.template = pdfWriter.getDirectContent().createTemplate(30.0f, 16.0f);
        try {
            Image.getInstance(this.template).setRole(PdfName.ARTIFACT);
        } catch (DocumentException e) {
            throw new ExceptionConverter(e);
        }
    }

    /**
     * Nothing is drawn when a page starts; all footer output happens in onEndPage.
     */
    @Override // com.itextpdf.text.pdf.PdfPageEventHelper, com.itextpdf.text.pdf.PdfPageEvent
    public void onStartPage(PdfWriter pdfWriter, Document document) {
    }
}
