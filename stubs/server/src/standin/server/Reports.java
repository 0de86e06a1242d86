// Stand-in for the app's backend (test/run support, not the real server): CSV and PDF expense reports.
package standin.server;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Turns a list of stored expenses into report rows, then into CSV text or a PDF table. */
final class Reports {
    static final List<String> HEADER = List.of(
            "Expense No", "Date", "Category", "Vendor", "Amount", "Currency", "Payment Type", "Notes");

    private Reports() {
    }

    /** One report row per expense, in HEADER order, with category and currency ids made readable. */
    static List<List<String>> rows(List<Map<String, String>> expenses, Reference ref) {
        List<List<String>> rows = new ArrayList<>();
        for (Map<String, String> e : expenses) {
            Map<String, String> cat = ref.expenseCategory(e.get("category_id"));
            Map<String, String> cur = ref.currency(e.get("currency_id"));
            rows.add(List.of(
                    e.get("expense_no"),
                    e.get("expense_date"),
                    cat == null ? e.get("category_id") : cat.get("name"),
                    e.get("vendor"),
                    e.get("amount"),
                    cur == null ? e.get("currency_id") : cur.get("code"),
                    e.get("payment_type"),
                    e.get("notes")));
        }
        return rows;
    }

    static byte[] csv(List<List<String>> rows) {
        StringBuilder sb = new StringBuilder();
        line(sb, HEADER);
        for (List<String> row : rows) line(sb, row);
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void line(StringBuilder sb, List<String> cells) {
        for (int i = 0; i < cells.size(); i++) {
            if (i > 0) sb.append(',');
            String c = cells.get(i) == null ? "" : cells.get(i);
            if (c.contains(",") || c.contains("\"") || c.contains("\n") || c.contains("\r")) {
                sb.append('"').append(c.replace("\"", "\"\"")).append('"');
            } else {
                sb.append(c);
            }
        }
        sb.append("\r\n");
    }

    static byte[] pdf(List<List<String>> rows, String company, String period) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document doc = new Document(PageSize.A4.rotate(), 36, 36, 36, 36);
        PdfWriter.getInstance(doc, out);
        doc.open();
        Font title = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 16);
        Font bold = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9);
        Font plain = FontFactory.getFont(FontFactory.HELVETICA, 9);
        doc.add(new Paragraph("Expense report", title));
        if (!company.isEmpty()) doc.add(new Paragraph(company, plain));
        doc.add(new Paragraph(period, plain));
        doc.add(new Paragraph(" ", plain));

        PdfPTable table = new PdfPTable(new float[] {1.2f, 1.2f, 1.6f, 2f, 1f, 0.9f, 1.4f, 2.5f});
        table.setWidthPercentage(100);
        table.setHeaderRows(1);
        for (String h : HEADER) table.addCell(new PdfPCell(new Phrase(h, bold)));
        for (List<String> row : rows) {
            for (String c : row) table.addCell(new PdfPCell(new Phrase(c == null ? "" : c, plain)));
        }
        doc.add(table);
        doc.add(new Paragraph(summary(rows), plain));
        doc.close();
        return out.toByteArray();
    }

    /** "N expense(s)", plus the total when every row has one currency and a numeric amount. */
    private static String summary(List<List<String>> rows) {
        String text = rows.size() + (rows.size() == 1 ? " expense" : " expenses");
        Set<String> currencies = new HashSet<>();
        BigDecimal total = BigDecimal.ZERO;
        try {
            for (List<String> row : rows) {
                currencies.add(row.get(5));
                total = total.add(new BigDecimal(row.get(4).strip()));
            }
        } catch (NumberFormatException e) {
            return text;
        }
        if (currencies.size() == 1) text += ", total " + total.toPlainString() + " " + currencies.iterator().next();
        return text;
    }
}
