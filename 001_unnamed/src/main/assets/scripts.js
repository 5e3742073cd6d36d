// Taps in the article page: word links (fora_click opens the lookup popup, fora_tick looks the
// word up in the main view), folded results, <tts> and <multimedia> elements, and the popup.

// Id of the popup lookup still waiting for its results, or null.
var popupRequest = null;
var requestCounter = 0;

function newRequestId() {
    requestCounter = (requestCounter + 1) % 1000;
    return String(new Date().getTime() * 1000 + requestCounter);
}

// The dictionary id of the result an element belongs to: the nearest enclosing numeric id.
function resultIdOf(el) {
    for (; el && el !== document.body; el = el.parentNode) {
        if (el.id && /^-?\d+$/.test(el.id)) {
            return el.id;
        }
    }
    return null;
}

// Puts each dictionary name (result_source) first or last in its article.
function placeSourceNames(root) {
    var names = root.getElementsByClassName('result_source');
    var list = [];
    for (var i = 0; i < names.length; i++) {
        list.push(names[i]);
    }
    for (var j = 0; j < list.length; j++) {
        var el = list[j];
        var parent = el.parentNode;
        if (setting_name_on_top) {
            parent.insertBefore(el, parent.firstChild);
        } else {
            parent.appendChild(el);
        }
    }
}
pageHooks.push(placeSourceNames);

function popupAction(label, action) {
    var el = document.createElement('span');
    el.className = 'article_link popup_action';
    el.appendChild(document.createTextNode(label));
    el.addEventListener('click', function (event) {
        event.stopPropagation();
        action();
    }, false);
    return el;
}

function popupElement() {
    var el = $('POPUP');
    if (!el) {
        el = document.createElement('div');
        el.id = 'POPUP';
        el.className = 'popup ' + (setting_outline ? 'border' : 'border_light');
        var bar = document.createElement('div');
        bar.id = 'POPUP_BAR';
        var content = document.createElement('div');
        content.id = 'POPUP_CONTENT';
        el.appendChild(bar);
        el.appendChild(content);
        document.body.appendChild(el);
    }
    return el;
}

function closePopup() {
    var el = $('POPUP');
    if (el) {
        el.style.display = 'none';
    }
    if (popupRequest !== null) {
        alert('popupCancelAction' + popupRequest);
        popupRequest = null;
    }
}

function showPopup(event, word) {
    closePopup();
    var el = popupElement();
    var bar = $('POPUP_BAR');
    bar.innerHTML = '';
    bar.appendChild(popupAction(word, function () {
        closePopup();
        alert(word);
    }));
    bar.appendChild(popupAction('Full-Text Search', function () {
        closePopup();
        alert('popupLookupFtsAction' + word);
    }));
    bar.appendChild(popupAction('Close', closePopup));
    var content = $('POPUP_CONTENT');
    content.innerHTML = '';
    var wait = document.createElement('div');
    wait.className = 'busy';
    wait.appendChild(document.createTextNode('Searching...'));
    content.appendChild(wait);
    var y = event && typeof event.pageY === 'number' ? event.pageY : window.pageYOffset + window.innerHeight / 3;
    el.style.top = Math.round(y + 16) + 'px';
    el.style.display = 'block';
    popupRequest = newRequestId();
    alert('popupLookupAction' + popupRequest + ',' + word);
}

// Results of the popup lookup, as Base64 HTML.
function setPopupContents(data) {
    var content = $('POPUP_CONTENT');
    if (!content) {
        return;
    }
    content.innerHTML = decode64(data);
    popupRequest = null;
    runPageHooks(content);
}

// A word of an article: quick lookup in the popup.
function fora_click(event, word) {
    if (event) {
        event.stopPropagation();
    }
    showPopup(event, word);
}

// A word in the popup: full lookup in the main view.
function fora_tick(event, word) {
    if (event) {
        event.stopPropagation();
    }
    closePopup();
    alert(word);
}

// A tap on a folded result unfolds it and does nothing else.
document.addEventListener('click', function (event) {
    for (var el = event.target; el && el !== document.body; el = el.parentNode) {
        if (el.classList && el.classList.contains('folded')) {
            el.classList.remove('folded');
            event.preventDefault();
            event.stopPropagation();
            return;
        }
    }
}, true);

document.addEventListener('click', function (event) {
    for (var el = event.target; el && el !== document.body; el = el.parentNode) {
        if (el.id === 'POPUP') {
            return;
        }
        var tag = el.tagName ? el.tagName.toLowerCase() : '';
        if (tag === 'tts') {
            var lang = el.getAttribute('lang') || '';
            if (lang.length >= 2) {
                alert('Request::TTS' + lang.substring(0, 2).toLowerCase() + el.textContent);
            }
            return;
        }
        if (tag === 'multimedia') {
            var id = resultIdOf(el);
            if (id !== null) {
                alert('Request::Play' + id + ',' + el.textContent.trim());
            }
            return;
        }
    }
    closePopup();
}, false);
