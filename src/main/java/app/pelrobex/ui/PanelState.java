/*
 * The adapter of a GridRowView's grid and of each titled board row's inner list: one poster card
 * (PosterCard) a title. For a grid the cells are ChannelViewHolders and states maps a title id to
 * its TileState (updateRows installs both); for a board row the cells are BoardRowHolders and
 * currentRow, the BoardRow bound last, gives the progress, new-episode counts, badges and ranks.
 * A card's click, long press, focus and edge keys go to the owning grid's or board's callbacks.
 */
package app.pelrobex.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class PanelState extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final GridRowView grid;
    public final BoardView board;
    public final ArrayList items;
    /** items, under the name the paging listener reads. */
    public final ArrayList b;
    public Map states;
    public BoardRow currentRow;
    /** What a click on an aired episode of the panel runs with its EpisodeInfo (MainActionListener 1). */
    public Function1 callback;
    /** The title each card holder shows now, read by the card's long press (LongClickHandler2). */
    private final Map<RecyclerView.ViewHolder, TitleViewHolder> shown = new HashMap<>();

    public PanelState(GridRowView grid) {
        this(grid, null);
    }

    public PanelState(BoardView board) {
        this(null, board);
    }

    private PanelState(GridRowView grid, BoardView board) {
        this.grid = grid;
        this.board = board;
        this.items = new ArrayList<>();
        this.b = this.items;
        this.states = new HashMap<>();
        this.currentRow = null;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        android.content.Context ctx = parent.getContext();
        // As the phone rows: titles under the posters unless the TV layout hides them (its setting).
        boolean tv = ctx instanceof app.pelrobex.MainActivity && ((app.pelrobex.MainActivity) ctx).isTvLayout();
        PosterHolder views = PosterCard.INSTANCE.create(ctx, !tv || SyncStore.isShowTitles(ctx));
        views.card.setFocusable(true);
        if (this.board != null) {
            BoardRowHolder holder = new BoardRowHolder(this.board, new BoardRowBinding(views));
            views.card.setOnKeyListener(new KeyListener(holder, views, this.board, 0));
            views.card.setOnFocusChangeListener(new FocusChangeListener(views, this.board, 0));
            TitleViewHolder current = new TitleViewHolder();
            this.shown.put(holder, current);
            views.card.setOnLongClickListener(new LongClickHandler2(current, this.board, 0));
            return holder;
        }
        ChannelViewHolder holder = new ChannelViewHolder(new RowBinding(views));
        views.card.setOnKeyListener(new DpadKeyListener(this.grid, holder));
        views.card.setOnFocusChangeListener(new FocusChangeListener(views, this.grid, 1));
        TitleViewHolder current = new TitleViewHolder();
        this.shown.put(holder, current);
        views.card.setOnLongClickListener(new LongClickHandler2(current, this.grid, 1));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Title title = (Title) this.items.get(position);
        android.content.Context ctx = holder.itemView.getContext();
        PosterHolder views;
        TileState state;
        if (holder instanceof BoardRowHolder) {
            views = ((BoardRowHolder) holder).binding.views;
            BoardRow row = this.currentRow;
            String id = title.titleId;
            Integer newEps = row != null && row.newEps != null ? (Integer) row.newEps.get(id) : null;
            state = row == null ? new TileState(0, false, false, false, 63)
                    : new TileState((Integer) row.cwPct.get(id), newEps != null ? newEps : 0, row.inList.contains(id),
                            row.done.contains(id), row.theaters.contains(id), row.ranked ? position + 1 : 0);
            BoardView owner = this.board;
            views.card.setOnClickListener(v -> {
                if (owner.onRowClick != null) owner.onRowClick.invoke(title);
            });
        } else {
            views = ((ChannelViewHolder) holder).binding.views;
            TileState s = (TileState) this.states.get(title.titleId);
            state = s != null ? s : new TileState(0, false, false, false, 63);
            views.card.setOnClickListener(new MainActionListener(new TitleCell(title, position), this.grid, 0));
        }
        TitleViewHolder current = this.shown.get(holder);
        if (current != null) current.title = title;
        PosterCard.INSTANCE.bind(ctx, views, title, state, (Function1<String, Object>) url -> url);
        views.group.setTag(views);
    }
}
